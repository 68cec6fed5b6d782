package com.bridebex.aicard

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Each ViewBinding class binds its layout: every view it looks up is there, with the type it casts to.
 * An [AppTest], as the app it makes starts its HTTP client, which later tests in this JVM share, on the stand-ins' trust store.
 */
class BindingsTest : AppTest() {

    @Test
    fun everyBindingBindsItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AICard)
        val inflater = LayoutInflater.from(context)
        val dir = File(javaClass.classLoader!!.getResource("com/bridebex/aicard/databinding")!!.toURI())
        val failures = dir.list()!!.filter { it.endsWith("Binding.class") }.sorted().mapNotNull { file ->
            val cls = Class.forName("com.bridebex.aicard.databinding." + file.removeSuffix(".class"))
            runCatching {
                val binding = runCatching { cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java) }
                    .map { it.invoke(null, inflater, FrameLayout(context), false) }
                    .getOrElse { cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(context)) }
                (binding as ViewBinding).root
            }.exceptionOrNull()?.let { "${cls.simpleName}: ${(it.cause ?: it)}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
