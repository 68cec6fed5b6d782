package com.bridebex.aicard

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Each ViewBinding class binds its layout: every view it looks up is there, with the type it casts to. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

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
