package com.bridebex.aicard.vip

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bridebex.aicard.AppTest
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Base of the membership and settings tests: a person registered and signed in, on the app's main screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class VipTest : AppTest() {

    val email = "vip@mail.example"

    /** Opens the app and registers with an emailed code, through the LoginViewModel the register screen drives. */
    fun signIn() {
        host.start()
        signUp(email, "Secret123")
    }

    /** The texts shown by the screen on top. */
    fun texts(v: View = host.top().window.decorView): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the last toast, a plain one or one with its own view. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let(::firstText) ?: ShadowToast.getTextOfLatestToast()

    private fun firstText(v: View): String? =
        if (v is TextView) v.text.toString() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstText(g.getChildAt(it)) } }

    /** The number of the last order the backend prepared a WeChat payment for. */
    fun lastOrder(): String = servers.log().last { it.startsWith("WeChat Pay prepared for order") }.split(' ')[5]

    /** Test-only: the order is paid, as WeChat Pay's notice to the backend would make it. */
    fun pay(orderNo: String) {
        servers.order(orderNo)!!.apply { put("status", 2); put("payTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())) }
    }

    fun requests(path: String) = servers.log().count { it.contains(path) }
}
