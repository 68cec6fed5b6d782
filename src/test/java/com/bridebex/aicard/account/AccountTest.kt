package com.bridebex.aicard.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bridebex.aicard.AppTest
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.RegisterBody
import com.bridebex.aicard.entity.SMSBody
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Base of the account tests: a phone where the app has never run, and a person's ways into it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AccountTest : AppTest() {

    val email = "ann@mail.example"

    /** First run up to the login screen, the privacy terms agreed. */
    fun toLogin() {
        host.start()
        steps("swipe; swipe; tap Get started; tap Agree")
    }

    /** Registers on the register screen with the emailed code, as a person does; the app then shows Main. */
    fun register(password: String = "abc12345") {
        toLogin()
        steps("tap tv_register; type et_email $email; tap tv_privacy; tap Get code; code et_sms $email; type et_password $password; wait 2; tap Register; wait 2")
    }

    /** An account the backend already has (made elsewhere, e.g. on another phone). */
    fun existingAccount(password: String = "abc12345") = runBlocking {
        ApiManager.api.sendSMSCode(SMSBody(email, 1))
        ApiManager.api.registerAccount(RegisterBody(email = email, code = servers.lastCode(email), password = password, registerType = 1))
    }

    /** From the login screen: email login with this password. */
    fun logIn(password: String) = steps("tap rl_email; tap tv_privacy; type et_email $email; type et_password $password; tap tv_login; wait 2")

    fun shown(id: String) = runCatching { host.find(id) }.isSuccess

    fun text(id: String) = (host.find(id) as TextView).text.toString()

    /** The text of the last toast, a plain one or one with its own view. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let(::firstText) ?: ShadowToast.getTextOfLatestToast()

    private fun firstText(v: View): String? =
        if (v is TextView) v.text.toString() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstText(g.getChildAt(it)) } }
}
