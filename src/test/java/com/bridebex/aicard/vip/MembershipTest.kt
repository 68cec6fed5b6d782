/*
 * Drives the member centre, the WeChat Pay hand-off, the records screens and customer service
 * against the test servers. Each test signs up through VipTest.signIn, moves through screens with
 * host steps, and then checks both the UI and the account and orders stored on the backend. An
 * order is read back by the number lastOrder finds in the server log. VipTest.pay marks an order
 * paid directly on the backend, so a test can follow one order through the unpaid, cancelled and
 * paid states. WeChat's answer is played by the "wechat-pay cancel" and "wechat-pay none" steps,
 * and a hand-off with no answer lapses after a wait.
 */
package com.bridebex.aicard.vip

import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.AskAiAdapter
import com.bridebex.aicard.ui.person.CustomerServiceActivity
import com.bridebex.aicard.ui.person.VipChiMeActivity
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class MembershipTest : VipTest() {

    /**
     * Casts the top screen, so this throws unless the member centre is the screen on top.
     */
    private val vip get() = (host.top() as VipChiMeActivity).mBinding

    private fun openMemberCentre() = steps("tap Me; tap vip_active; wait 2")

    /**
     * Only rows the RecyclerView has laid out as children are read, in on-screen order. A row
     * without tv_price fails the !! check.
     */
    private fun prices(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_price)!!.text.toString() }

    /**
     * Fails with a null assertion if the backend holds no order with this number.
     */
    private fun order(orderNo: String) = servers.order(orderNo)!!

    /**
     * The backend's remaining time in seconds: 3725 is shown below as 01:02:05.
     */
    private fun sumTime() = (servers.account(email)!!["sumTime"] as Number).toLong()

    /** Buys the plan shown at this price, lets the unanswered WeChat hand-off lapse, and returns the order. */
    private fun orderPlan(price: String): String {
        // With no WeChat answer, the three-second wait lets the hand-off lapse. The order stays on
        // the backend, unpaid.
        steps("tap $price; tap buy; wait 3")
        return lastOrder()
    }

    @Test
    fun `the member centre shows the time left, the cloud plan and the backend's packages and plans`() {
        signIn()
        // Set after sign-up and before the centre opens, so the screen loads this value: 3725 s =
        // 1 h 2 min 5 s.
        servers.account(email)!!["sumTime"] = 3725L
        openMemberCentre()
        assertEquals("Remaining transcription time: 01:02:05", vip.tvRemainingTime.text.toString())
        assertEquals("Cloud storage is not activated", vip.tips.text.toString())
        assertEquals(listOf("9.99 yuan", "39.99 yuan", "129.99 yuan"), prices(vip.rvPrice))
        assertEquals(listOf("68.00 yuan", "198.00 yuan"), prices(vip.rvCloudStorage))
        assertTrue(vip.layoutPaymentContact.isShown)
    }

    @Test
    fun `buying time orders the package and hands it to WeChat Pay, whose unpaid answer grants nothing`() {
        signIn()
        openMemberCentre()
        // Buy stays disabled until a package or plan is picked.
        assertFalse(vip.buy.isEnabled)
        steps("tap 39.99 yuan; tap buy; wait 1")
        val orderNo = lastOrder()
        assertEquals("2", order(orderNo)["rechargeId"])
        assertEquals("com.tencent.mm", host.handed.last().component!!.packageName)
        // The app records in preferences that a transcription payment is out with WeChat.
        assertTrue(PreferencesUtils.getInstance().getBoolean("pending_transcription_wechat_pay"))
        steps("wechat-pay cancel")
        assertEquals("Payment cancelled", toast())
        // A cancelled answer leaves the order at status 0 and grants no time.
        assertEquals(0L, (order(orderNo)["status"] as Number).toLong())
        assertEquals(0L, sumTime())
        assertEquals("Remaining transcription time: 00:00:00", vip.tvRemainingTime.text.toString())
    }

    @Test
    fun `back from WeChat without an answer the app polls for the charge of the order - none stops it, a paid one ends it as paid`() {
        signIn()
        openMemberCentre()
        steps("tap 9.99 yuan; tap buy; wait 1; wechat-pay none; wait 10")
        // With no answer, the app keeps querying the charge: eight queries within the wait. The
        // member centre stays open, and no time is credited.
        assertEquals(8, requests("memberBalanceCharge/queryById"))
        assertTrue(host.top() is VipChiMeActivity)
        assertEquals(0L, sumTime())

        // Once the order is paid on the backend, the next unanswered return finds it paid, shows
        // the toast and closes the member centre.
        pay(lastOrder())
        steps("wechat-pay none; wait 2")
        assertEquals("Payment successful", toast())
        assertFalse(host.top() is VipChiMeActivity)
    }

    @Test
    fun `subscribing to a plan orders it as new and hands it to WeChat Pay - unanswered, it ends unpaid`() {
        signIn()
        openMemberCentre()
        steps("tap 68.00 yuan; tap buy; wait 1")
        val orderNo = lastOrder()
        // A first subscription is ordered with bizType 1.
        assertEquals(1L, (order(orderNo)["bizType"] as Number).toLong())
        assertEquals(31L, (order(orderNo)["channelId"] as Number).toLong())
        assertEquals("com.tencent.mm", host.handed.last().component!!.packageName)
        // Buy stays disabled while the hand-off is out, and is enabled again once it lapses.
        assertFalse(vip.buy.isEnabled)
        steps("wait 3")
        assertEquals("Payment cancelled", toast())
        assertTrue(vip.buy.isEnabled)
        // A lapsed plan order ends at status 1, unlike the top-up order, which stays at 0 on
        // cancel.
        assertEquals(1L, (order(orderNo)["status"] as Number).toLong())
        assertEquals("Cloud storage is not activated", vip.tips.text.toString())
    }

    @Test
    fun `a plan ordered over the current one renews, upgrades or downgrades it`() {
        signIn()
        openMemberCentre()
        pay(orderPlan("68.00 yuan"))
        // Reopening the centre reloads the tips, which now show the paid plan's expiry.
        steps("back; tap vip_active; wait 2")
        assertTrue(vip.tips.text.startsWith("Expires on"))
        // Ordering the same 68.00 plan again gives bizType 2; the 198.00 one gives 4. After that
        // is paid, the 68.00 one gives 5.
        assertEquals(2L, (order(orderPlan("68.00 yuan"))["bizType"] as Number).toLong())
        val bigger = orderPlan("198.00 yuan")
        assertEquals(4L, (order(bigger)["bizType"] as Number).toLong())
        pay(bigger)
        steps("back; tap vip_active; wait 2")
        assertEquals(5L, (order(orderPlan("68.00 yuan"))["bizType"] as Number).toLong())
    }

    @Test
    fun `the subscription history shows the empty view, then the plans bought`() {
        signIn()
        steps("tap Me; tap tv_setting9; wait 1")
        assertTrue(texts().contains("No cloud subscriptions yet"))
        steps("back; tap vip_active; wait 2")
        pay(orderPlan("198.00 yuan"))
        steps("back; tap tv_setting9; wait 1")
        val shown = texts()
        assertFalse(shown.contains("No cloud subscriptions yet"))
        // The shown texts are the failure message, so a miss prints what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("200 GB", "Active")))
    }

    @Test
    fun `transcription and top-up records list the paid top-ups, or say there are none`() {
        signIn()
        steps("tap Me; tap tv_setting3; wait 1")
        assertTrue(texts().contains("No transcription records"))
        // The 9.99 order is cancelled in the app and then paid on the backend. The records list it
        // as 60 minutes, paid.
        steps("back; tap vip_active; wait 2; tap 9.99 yuan; tap buy; wait 1; wechat-pay cancel")
        pay(lastOrder())
        steps("back; tap tv_setting3; wait 1")
        assertTrue(texts().toString(), texts().containsAll(listOf(" + 60 min", "Paid")))
        assertFalse(texts().contains("No transcription records"))
        steps("back; open com.bridebex.aicard.ui.person.RechargeHistoryActivity; wait 1")
        assertTrue(texts().containsAll(listOf(" + 60 min", "Paid")))
    }

    @Test
    fun `customer service shows a thinking row, then the answer drawn from the conversation`() {
        signIn()
        openMemberCentre()
        steps("tap tv_online_service; type et_input 怎么导出转写的文字？")
        host.find("iv_send").performClick()
        val chat = (host.top() as CustomerServiceActivity).mBinding.recyclerView.adapter as AskAiAdapter
        // isAns 0 is the question and 1 the thinking row, added at once on send.
        assertEquals(listOf(0, 1), chat.data.map { it.isAns })
        host.run(2.0)
        // After two seconds the thinking row has become an answer row (2).
        assertEquals(listOf(0, 2), chat.data.map { it.isAns })
        assertTrue(chat.data[1].answer, chat.data[1].answer!!.contains("复制和导出"))
        assertTrue(texts().contains(chat.data[1].answer))
    }

    @Test
    fun `offline, customer service answers with the failure text and takes the next question`() {
        signIn()
        openMemberCentre()
        steps("tap tv_online_service")
        val connectivity = host.app.getSystemService(ConnectivityManager::class.java)!!
        // An empty capabilities object is what the app takes as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        steps("type et_input 怎么导出？; tap iv_send; wait 1")
        val chat = (host.top() as CustomerServiceActivity).mBinding.recyclerView.adapter as AskAiAdapter
        assertEquals("Network error, please try again", chat.data.last().answer)
        steps("type et_input 还在吗？; tap iv_send; wait 1")
        // The offline failure still leaves a complete answer row, so the next question is taken
        // and answered the same way.
        assertEquals(listOf(0, 2, 0, 2), chat.data.map { it.isAns })
    }
}
