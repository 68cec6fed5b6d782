/*
 * Checks how connecting a card behaves when its serial is already bound to another account or
 * banned on the server, when Bluetooth starts off, when a reply frame fails its CRC, and when the
 * card goes away mid-download. Each test signs in and connects through DeviceTest's helpers,
 * drives taps with steps, and then checks the screen (shown, text), the two recorder managers and
 * the owner the servers hold for the serial. Any server-side binding or ban is set up before
 * connect, because the result shows right after connecting.
 */
package com.bridebex.aicard.device

import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.ui.login.LoginActivity
import com.bridebex.aicard.utils.BleListenerImpl
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.PreferencesUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.device.StandInDevice.Companion.OLD_NOTE

/** The rules and error paths the device jobs rest on: binding, the families' ways in, a broken frame, a lost link. */
class DeviceRulesTest : DeviceTest() {

    @Test
    fun aCardBoundToAnotherAccountOffersToChangeDeviceOrAccount() {
        // The serial is bound through the API while the other account is signed in, and then the
        // default account signs in, so the card reaches the app already owned by someone else.
        signIn("other@mail.example")
        runBlocking { ApiManager.api.bindEquipment2("CN20240001A", accountId("other@mail.example")) }
        signIn()
        connect("note", "Chime Note", "CN20240001A")
        assertTrue(shown("Binding failed") && shown("Log in with another account"))
        steps("tap Use another device; wait 2")
        // Choosing another device drops the note-family link without touching the server binding.
        assertFalse(BleRecorderManager.getInstance().isConnected)
        steps("tap Chime Note; wait 2; tap Log in with another account; wait 1")
        // Switching account leaves the app on the login screen with the stored user id emptied,
        // while the server still names the other account as the owner.
        assertTrue(host.top() is LoginActivity)
        assertEquals("", PreferencesUtils.getInstance().getUserID())
        assertEquals(accountId("other@mail.example"), servers.deviceOwner("CN20240001A").toString())
    }

    @Test
    fun aBannedCardIsRefusedWithOneButton() {
        // With the ban set on the server, the refusal offers only Confirm and no account switch,
        // and the card stays unbound, so deviceOwner is null.
        servers.banDevice("CB20240001XY")
        signIn()
        connect("chime", "CHIME_A1", "CB20240001XY")
        assertTrue(shown("This device is banned\nDevice SN: CB20240001XY") && !shown("Log in with another account"))
        steps("tap Confirm; wait 1")
        // The chime family is driven by BleRecorderManagerForBY, and the note family by
        // BleRecorderManager.
        assertFalse(BleRecorderManagerForBY.getInstance().isConnected)
        assertNull(servers.deviceOwner("CB20240001XY"))
    }

    @Test
    fun bluetoothOffThenEachFamilyConnectsItsOwnWay() {
        signIn()
        // Bluetooth is left off here, unlike in connect, so tapping Not connected reaches the
        // prompt.
        steps("device chime CHIME_A1 CB20240001XY; tap Not connected; allow; wait 1")
        assertTrue(shown("Please turn on Bluetooth"))
        steps("tap OK; bluetooth on; tap Search again; wait 2; tap CHIME_A1; wait 3")
        // Connecting binds the chime card to the signed-in account.
        assertEquals(accountId(), servers.deviceOwner("CB20240001XY").toString())
        // The hev card connects and its name shows in tv_connect, yet no owner is recorded for its
        // serial, so this family connects without a server binding.
        steps("tap CHIME_A1; tap Confirm; device off; device hev HE_V01 HV20240001AB; tap Not connected; wait 2; tap HE_V01; wait 3")
        assertEquals("HE_V01", text("tv_connect"))
        assertNull(servers.deviceOwner("HV20240001AB"))
    }

    @Test
    fun aReplyWithABrokenCrcIsDropped() {
        signIn()
        connect("note", "Chime Note", "CN20240001A")
        val heard = mutableListOf<String>()
        val card = BleRecorderManager.getInstance()
        card.setListener(object : BleListenerImpl() {
            override fun onError(message: String) { heard += message }
            override fun onGetDeviceInfo(info: BleRecorderManager.DeviceInfo) { heard += info.version }
        })
        // With the fault set, the first getDeviceInfo yields only an error naming command 5. The
        // second, with the fault no longer hit, yields version 1.0.3. Half a second of host time
        // lets each reply arrive before the next request.
        steps("device fault crc")
        card.getDeviceInfo()
        host.run(0.5)
        card.getDeviceInfo()
        host.run(0.5)
        assertEquals(listOf("CRC mismatch, cmd 5", "1.0.3"), heard)
    }

    @Test
    fun aCardLeavingRangeMidDownloadLeavesNoPartialFile() {
        signIn()
        connect("note", "Chime Note", "CN20240001A")
        // Tapping the old note starts its download, and switching the card off a second later cuts
        // it short.
        steps("tap $OLD_NOTE; wait 1; device off; wait 1")
        assertEquals("Not connected", text("tv_connect"))
        assertTrue(homeFiles().isEmpty())
        // No file in the external files folder may start with the recording's name, so an
        // interrupted download has to be removed and not just left out of the list.
        assertTrue(host.app.getExternalFilesDir(null)!!.listFiles()!!.none { it.name.startsWith(OLD_NOTE) })
    }
}
