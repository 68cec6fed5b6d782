/*
 * Covers the settings screens reached from the Me tab: language choice and its restart, the
 * feedback mail, the copied web link, About and its web pages, device settings, and screens opened
 * only by class name. Each test signs in, moves through screens with host steps, and then asserts
 * on the top screen's texts, toasts, preferences, the clipboard or the intents the app handed off.
 * host.handed only grows, so a count taken before a step isolates what that step started.
 */
package com.bridebex.aicard.vip

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bridebex.aicard.R
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.WebActivity
import com.bridebex.aicard.ui.person.BluetoothConnectActivity
import com.bridebex.aicard.utils.LanguageUtils
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : VipTest() {

    @Test
    fun `a language picked from the searched list restarts the app in it`() {
        signIn()
        // Typing into the search field filters the language list.
        steps("tap Me; tap tv_setting5; tap ll_language; type et 繁")
        assertTrue(texts().contains("繁體中文") && !texts().contains("简体中文"))
        steps("tap 繁體中文; wait 3")
        // Picking a language restarts the app on the main screen, with tab labels and the stored
        // code in that language.
        assertTrue(host.top() is MainActivity)
        assertTrue(texts().toString(), texts().containsAll(listOf("首頁", "我的")))
        assertEquals("zh-TW", PreferencesUtils.getInstance().transLanguageCode)
        steps("tap 我的; tap tv_setting5")
        assertTrue(texts().contains("繁體中文"))
    }

    @Test
    fun `a language index or code the app does not have changes nothing`() {
        signIn()
        // Index 3 and the blank code are both ones the asserts below require to be ignored: the
        // stored code stays empty and no restart happens.
        LanguageUtils.setLanguageSetting(3)
        LanguageUtils.setLanguageSetting(" ", 1)
        host.run(1.0)
        assertEquals("", PreferencesUtils.getInstance().transLanguageCode)
        assertTrue(host.top() is MainActivity)
        assertTrue(texts().contains("Home"))
    }

    @Test
    fun `feedback needs content and a valid email, then goes out as an email with topic, content and contact`() {
        signIn()
        steps("tap Me; tap tv_setting6; tap Payment; tap Summary")
        // Only intents started after this point belong to the feedback send.
        val before = host.handed.size
        steps("tap tv_next")
        assertEquals("Please describe the problem", toast())
        steps("type et_content The top-up price is wrong; type et_contact_email me-at-example; tap tv_next")
        assertEquals("Please enter a valid contact email", toast())
        // A malformed email shows its toast and hands nothing off.
        assertEquals(before, host.handed.size)
        steps("type et_contact_email me@mail.example; tap tv_next")
        // The one intent handed off carries the mail intent in its EXTRA_INTENT.
        val mail = host.handed.drop(before).single().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("feedback@support.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Payment was tapped before Summary, yet the subject lists Summary first.
        assertEquals("Summary,Payment", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is the content, a blank line, then the contact email and the device serial,
        // which shows as "-" here.
        assertEquals("The top-up price is wrong\n\nEmail: me@mail.example\nDevice SN: -", mail.getStringExtra(Intent.EXTRA_TEXT))
        // The valid contact email is kept in preferences.
        assertEquals("me@mail.example", PreferencesUtils.getInstance().getLastFeedbackContactEmail())
    }

    @Test
    fun `the card's web link is copied, and About opens its policies in a titled web page`() {
        signIn()
        steps("tap Me; tap tv_setting1; tap tv_copy")
        val clip = (host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://app.cardweb.example/", clip.getItemAt(0).text)
        assertEquals("Copied", toast())
        steps("back; open com.bridebex.aicard.ui.person.AboutAICardActivity")
        // About shows the app's version text.
        assertTrue(texts().contains("v6.6.2"))
        steps("tap tv_privacy; wait 1")
        val web = host.top() as WebActivity
        // The privacy link opens WebActivity with the address in its web_url extra and the page
        // title shown.
        assertEquals("http://privacy.sample-app.example/privacy.html", web.intent.getStringExtra("web_url"))
        assertTrue(texts().contains("Privacy Policy"))
        // an upload field that takes two types offers both in the picker
        shadowOf(web.findViewById<WebView>(R.id.wb_view)).webChromeClient!!.onShowFileChooser(null, {}, object : WebChromeClient.FileChooserParams() {
            // Only the accept types matter here; the other members return neutral values.
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/png", "application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        })
        // The chooser WebActivity starts for a result wraps the picker intent, which has a
        // wildcard type and lists both accepted types.
        val picker = shadowOf(web).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("*/*", picker.type)
        assertArrayEquals(arrayOf("image/png", "application/pdf"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
    }

    @Test
    fun `the device settings show no device, and Connect leads to the device search`() {
        signIn()
        steps("tap Me; open com.bridebex.aicard.ui.person.AICardSettingActivity")
        assertTrue(texts().contains("No device connected"))
        steps("tap tv_connect")
        assertTrue(host.top() is BluetoothConnectActivity)
        // Two backs leave the device search and the device settings screen before the phone
        // settings screen opens.
        steps("back; back; open com.bridebex.aicard.ui.person.AICardPhoneSettingActivity")
        assertTrue(texts().containsAll(listOf("No device connected", "75%")))
        steps("tap tv_connect")
        assertTrue(host.top() is BluetoothConnectActivity)
    }

    @Test
    fun `the screens nothing starts are registered and open by name`() {
        signIn()
        // Each of these screens is opened by class name, then checked to be on top, not finishing
        // and showing some text.
        for (name in listOf("AboutAICardActivity", "AppUCropActivity", "LoginManagerActivity", "MineLexiconActivity", "MineTemplateActivity", "RechargeHistoryActivity")) {
            steps("open com.bridebex.aicard.ui.person.$name; wait 0.5")
            assertEquals(name, host.top().javaClass.simpleName)
            assertTrue(!host.top().isFinishing && texts().isNotEmpty())
            steps("back")
        }
    }
}
