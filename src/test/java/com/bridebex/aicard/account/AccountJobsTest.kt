/*
 * Drives the account features end to end through the app's own screens, using the helpers
 * inherited from AccountTest. Each test feeds scripted taps, typing and waits through steps and
 * then checks four things: the activity on top, the last toast, the values PreferencesUtils saved,
 * and the accounts and log kept by servers. Most tests start from a fresh first run through
 * register(), existingAccount() or toLogin(), so the screen under test is reached the way a person
 * would reach it. Checks against servers compare what the app stored locally with what the backend
 * recorded.
 */
package com.bridebex.aicard.account

import android.graphics.Bitmap
import android.graphics.Color
import com.bridebex.aicard.GuideActivity
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.activity.RealTimeTranscriptionActivity
import com.bridebex.aicard.ui.activity.TranslationActivity
import com.bridebex.aicard.ui.activity.TranslationCActivity
import com.bridebex.aicard.ui.login.EmailLoginActivity
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.ui.person.AICardWebActivity
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.ui.person.CloudSubscriptionHistoryActivity
import com.bridebex.aicard.ui.person.CommonSettingActivity
import com.bridebex.aicard.ui.person.FeedBackActivity
import com.bridebex.aicard.ui.person.PersonalActivity
import com.bridebex.aicard.ui.person.TranscribeRecordsActivity
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test per account job, driven as a person uses the app. */
class AccountJobsTest : AccountTest() {

    /**
     * This is a getter, not a stored value, so each use calls PreferencesUtils.getInstance() again
     * rather than keeping an instance taken before the app started.
     */
    private val prefs get() = PreferencesUtils.getInstance()

    @Test
    fun firstRunShowsTheGuideThenLaunchesRouteBySavedUser() {
        host.start()
        assertEquals(GuideActivity::class.java, host.top().javaClass)
        // After the guide, a relaunch must skip it, and with no saved user it routes to the login
        // screen. The wait gives the launch screen time to route.
        steps("swipe; swipe; tap Get started; relaunch; wait 2")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        existingAccount()
        steps("tap Agree")
        logIn("abc12345")
        // After a successful login the same relaunch lands on Main, which shows that the launch
        // route depends on the saved user.
        steps("relaunch; wait 2")
        assertEquals(MainActivity::class.java, host.top().javaClass)
    }

    @Test
    fun privacyTermsMustBeAgreedAndTicked() {
        host.start()
        steps("swipe; swipe; tap Get started")
        // host.step returns false for Disagree. The test then starts the app again to reach the
        // terms a second time and agree.
        assertFalse(host.step("tap Disagree"))
        host.start()
        steps("wait 2; tap Agree")
        assertTrue(prefs.getBoolean("agree_privacy", false))
        // The same two taps are repeated below with the opposite result. The tick that tv_privacy
        // flips decides whether rl_email opens the email login or only shows the toast.
        steps("tap tv_privacy; tap rl_email")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        assertEquals("Please agree to the User Agreement and Privacy Policy first", toast())
        steps("tap tv_privacy; tap rl_email")
        assertEquals(EmailLoginActivity::class.java, host.top().javaClass)
    }

    @Test
    fun registerWithEmailCode() {
        register("abc12345")
        assertEquals(MainActivity::class.java, host.top().javaClass)
        // The backend's id is compared through toString because the preferences hold the user ID
        // as text.
        val account = servers.account(email)!!
        assertEquals(account["id"].toString(), prefs.getUserID())
        assertEquals(email, prefs.getLastSuccessEmail())
    }

    @Test
    fun logInWithEmailAndPassword() {
        existingAccount("abc12345")
        toLogin()
        // A wrong password keeps the email login screen up and shows the toast. Retyping only the
        // password then succeeds, because the email field keeps its value.
        logIn("wrong1234")
        assertEquals(EmailLoginActivity::class.java, host.top().javaClass)
        assertEquals("Wrong password", toast())
        steps("type et_password abc12345; tap tv_login; wait 2")
        assertEquals(MainActivity::class.java, host.top().javaClass)
        // The session token saved in the preferences must be the one the backend issued for this
        // account.
        assertEquals(servers.account(email)!!["token"], prefs.getUserInfo()!!.token)
    }

    @Test
    fun resetForgottenPasswordWithCode() {
        existingAccount("abc12345")
        toLogin()
        // The privacy tick is tapped on the login screen and again on the reset screen. The code
        // entered into et_sms is the one servers last sent to this email, and a successful reset
        // returns to email login.
        steps("tap rl_email; tap tv_privacy; tap tv_forget; type et_email $email; tap tv_privacy; tap Get code; code et_sms $email; type et_password newpass99; wait 2; tap tv_confirm; wait 2")
        assertEquals(EmailLoginActivity::class.java, host.top().javaClass)
        steps("type et_email $email; type et_password newpass99; tap tv_login; wait 2")
        assertEquals(MainActivity::class.java, host.top().javaClass)
    }

    @Test
    fun logInWithWeChatRegistersANewUser() {
        toLogin()
        steps("tap rl_wechat; wechat Lin; wait 3")
        assertEquals(MainActivity::class.java, host.top().javaClass)
        // Account creation is logged with the new user's ID, which must match the ID the app
        // saved.
        assertTrue(servers.log().any { it.startsWith("account created: " + prefs.getUserID()) })
        // The profile request must appear in the log before the registration request.
        assertTrue(servers.log().indexOfFirst { it.contains("sns/userinfo") } < servers.log().indexOfFirst { it.contains("player/register") })
    }

    @Test
    fun plusMenuOpensEachAction() {
        register()
        // Each pair maps a plus-menu label to the activity it must open. The back step returns to
        // Main so the next pass can open the menu again.
        for ((action, screen) in listOf("Real-time transcription" to RealTimeTranscriptionActivity::class.java,
                "Recording" to BluetoothConnectActivity::class.java, "Real-time translation" to TranslationActivity::class.java,
                "Conversation translation" to TranslationCActivity::class.java)) {
            steps("tap iv_add; tap $action; wait 1")
            assertEquals(screen, host.top().javaClass)
            steps("back")
        }
        // Ask AI opens no new screen: its input field appears while Main stays on top.
        steps("tap iv_add; tap Ask AI")
        assertTrue(shown("et_input") && host.top() is MainActivity)
    }

    @Test
    fun mineShowsTheAccountAndOpensItsRows() {
        register()
        // sumTime is in seconds. 3725 = 1 × 3600 + 2 × 60 + 5, so the Mine screen must show
        // 01:02:05 once it reloads the account.
        servers.account(email)!!["sumTime"] = 3725L
        steps("tap ll_mine; wait 2")
        assertEquals("ann", text("title"))
        assertEquals("Remaining transcription time: 01:02:05", text("balance"))
        // For a new account only the used part, 0 B, is fixed. The quota after the slash is not
        // checked.
        assertTrue(text("tv_cloud_storage_usage").startsWith("0 B / "))
        for ((row, screen) in listOf("top_cons" to PersonalActivity::class.java, "tv_setting1" to AICardWebActivity::class.java,
                "tv_setting2" to BluetoothConnectActivity::class.java, "tv_setting3" to TranscribeRecordsActivity::class.java,
                "tv_setting9" to CloudSubscriptionHistoryActivity::class.java, "tv_setting5" to CommonSettingActivity::class.java,
                "tv_setting6" to FeedBackActivity::class.java)) {
            // Each row id is tapped and must open its paired activity; back returns to Mine before
            // the next row.
            steps("tap $row")
            assertEquals(screen, host.top().javaClass)
            steps("back")
        }
    }

    @Test
    fun changeNicknameAndAvatar() {
        register()
        steps("tap ll_mine; tap top_cons; tap tv1; type et_input Annie; tap tv_submit; wait 2")
        assertEquals("Annie", servers.account(email)!!["nickname"])
        assertEquals("Annie", text("tv1"))
        val photo = folder.newFile("photo.png")
        // A 400×300 solid red PNG is written into the temporary folder to serve as the picked
        // photo.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        steps("tap cons_photo; tap tv_album; pick-image $photo; tap Save; wait 3")
        val avatar = servers.account(email)!!["avatar"].toString()
        // The stored object's key is the avatar URL after ".example/". The upload and the saved
        // URL must therefore name the same object, and the preferences must hold that URL too.
        assertTrue(servers.log().any { it.startsWith("object stored: " + avatar.substringAfter(".example/")) })
        assertEquals(avatar, prefs.getUserInfo()!!.avatar)
    }

    @Test
    fun changePasswordSignsOutAndTheNewOneWorks() {
        register("abc12345")
        // The old, new and confirm passwords are typed, and the wait lets the screen check the
        // fields before submit is tapped.
        steps("tap ll_mine; tap top_cons; tap tv2; tap tv2; type et_password abc12345; type et_new newpass77; type et_confirm newpass77; wait 2; tap tv_submit; wait 2")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        // A password change signs the user out, which leaves the saved user ID as an empty string.
        assertEquals("", prefs.getUserID())
        // The email is not typed here. The login screen fills it from the last successful login,
        // as the next test checks.
        steps("tap Agree; tap rl_email; tap tv_privacy; type et_password newpass77; tap tv_login; wait 2")
        assertEquals(MainActivity::class.java, host.top().javaClass)
    }

    @Test
    fun signOutReturnsToLoginWithTheEmailFilledIn() {
        register()
        steps("tap ll_mine; tap top_cons; tap tv4; wait 2")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        assertNull(prefs.getUserInfo())
        steps("tap Agree; tap rl_email")
        assertEquals(email, text("et_email"))
    }

    @Test
    fun deleteAccountInThreeSteps() {
        register("abc12345")
        val id = prefs.getUserID()
        // The three steps are: tick the notice, pick a reason, then enter the password. The final
        // wait lets the deletion request finish.
        steps("tap ll_mine; tap top_cons; tap tv5; tap iv_check; tap tv_next; tap Privacy concerns; tap tv_next; type et_password abc12345; wait 2; tap tv_submit; wait 3")
        assertEquals(LoginActivity::class.java, host.top().javaClass)
        // The backend account must be gone, and its deletion must be logged with the ID read
        // before deleting.
        assertNull(servers.account(email))
        assertTrue(servers.log().contains("account deleted: $id"))
        // Logging in again with the old credentials must fail with the toast and must never reach
        // Main.
        steps("tap Agree; tap rl_email; tap tv_privacy; type et_password abc12345; tap tv_login; wait 2")
        assertEquals("Account not found", toast())
        assertNotEquals(MainActivity::class.java, host.top().javaClass)
    }
}
