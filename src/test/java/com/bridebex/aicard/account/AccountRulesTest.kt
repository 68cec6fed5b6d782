/*
 * Checks the rules the account flows rest on: the password format, code checking, the checks on a
 * password change, WeChat sign-in, and what happens when the session token is gone. Each test
 * reaches its screen through the inherited helpers and drives it with steps. It then reads the
 * register button state, the error tip, the last toast, or the accounts and log in servers.
 */
package com.bridebex.aicard.account

import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.login.EmailRegisterActivity
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.ui.person.UpdatePasswordActivity
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules and error paths the account jobs rest on. */
class AccountRulesTest : AccountTest() {

    @Test
    fun passwordMustMixLettersAndDigitsOnly() {
        toLogin()
        steps("tap tv_register; type et_email $email; tap tv_privacy; tap Get code; code et_sms $email")
        // Letters only, digits only, and letters and digits with an underscore must each show the
        // error tip and keep Register disabled. The wait lets the check run after typing.
        for (bad in listOf("abcdefgh", "12345678", "abc_1234")) {
            steps("type et_password $bad; wait 2")
            // The bad password is passed as the assert message, so a failure names the case that
            // broke.
            assertTrue(bad, shown("tv_error_tip"))
            assertFalse(bad, host.find("tv_register").isEnabled)
        }
        steps("type et_password abc12345; wait 2")
        assertFalse(shown("tv_error_tip"))
        assertTrue(host.find("tv_register").isEnabled)
    }

    @Test
    fun aBadPasswordTypedBeforeTheCodeKeepsRegisterOff() {
        toLogin()
        // Here the bad password is typed before the code arrives, so filling in the code
        // afterwards must not turn Register on.
        steps("tap tv_register; type et_email $email; tap tv_privacy; tap Get code; type et_password abcdefgh; wait 2; code et_sms $email; wait 2")
        assertFalse(host.find("tv_register").isEnabled)
    }

    @Test
    fun aWrongCodeDoesNotRegister() {
        toLogin()
        // 12345 is typed instead of the code servers sent, so registration is refused and no
        // account is created.
        steps("tap tv_register; type et_email $email; tap tv_privacy; tap Get code; type et_sms 12345; type et_password abc12345; wait 2; tap Register; wait 2")
        assertEquals(EmailRegisterActivity::class.java, host.top().javaClass)
        assertEquals("Wrong verification code", toast())
        assertNull(servers.account(email))
    }

    @Test
    fun changePasswordNeedsMatchingConfirmAndTheRightOldOne() {
        register("abc12345")
        val stored = servers.account(email)!!["password"]
        // The confirm field differs from the new password, so submit stops at the mismatch toast.
        steps("tap ll_mine; tap top_cons; tap tv2; tap tv2; type et_password abc12345; type et_new newpass77; type et_confirm newpass78; wait 2; tap tv_submit; wait 1")
        assertEquals("The passwords do not match", toast())
        // Now the confirm field matches but the old password is wrong. The screen stays up and the
        // backend's stored password is unchanged.
        steps("type et_password wrong1234; type et_confirm newpass77; wait 2; tap tv_submit; wait 2")
        assertEquals(UpdatePasswordActivity::class.java, host.top().javaClass)
        assertEquals("The old password is wrong", toast())
        assertEquals(stored, servers.account(email)!!["password"])
    }

    @Test
    fun weChatSignInNeedsWeChatAndKnowsAReturningUser() {
        toLogin()
        // The same name signs in twice with a sign-out in between, and only one account may be
        // created.
        steps("tap rl_wechat; wechat Lin; wait 3; tap ll_mine; tap top_cons; tap tv4; wait 2; tap Agree; tap rl_wechat; wechat Lin; wait 3")
        assertEquals(MainActivity::class.java, host.top().javaClass)
        assertEquals(1, servers.log().count { it.startsWith("account created") })
        steps("tap ll_mine; tap top_cons; tap tv4; wait 2; tap Agree")
        // Once that package is removed from the shadow package manager, tapping the row only shows
        // a toast.
        shadowOf(host.app.packageManager).removePackage("com.tencent.mm")
        steps("tap rl_wechat")
        assertEquals("未安装微信", toast())
    }

    @Test
    fun aWeChatAccountHasNoPasswordToChangeAndIsNotDeletedByEmailSteps() {
        toLogin()
        steps("tap rl_wechat; wechat Lin; wait 3; tap ll_mine; tap top_cons; tap tv2")
        // An account made through this sign-in shows no password-change section.
        assertFalse(shown("v_change_password_divider"))
        steps("back; tap tv5; tap iv_check; tap tv_next; tap Privacy concerns; tap tv_next")
        // The tips view is shown at the last deletion step, and submitting from it deletes nothing
        // and keeps the saved user.
        assertTrue(shown("tips"))
        steps("tap tv_submit; wait 2")
        assertFalse(servers.log().any { it.startsWith("account deleted") })
        assertTrue(PreferencesUtils.getInstance().getUserID().isNotEmpty())
    }

    @Test
    fun anExpiredSessionSendsBackToLogin() {
        register()
        // Without the token the backend no longer accepts the session. Opening Mine then sends the
        // app back to Login with the saved user ID cleared.
        servers.account(email)!!.remove("token")
        steps("tap ll_mine; wait 2")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        assertEquals("", PreferencesUtils.getInstance().getUserID())
    }
}
