package com.bridebex.aicard.device

import android.widget.TextView
import com.bridebex.aicard.AppTest
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.fragment.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import standin.device.StandInDevice

/**
 * The device jobs' tests: a phone whose app has never run (its singletons outlive a test in the JVM),
 * a person signed up through the app's own login model, and stand-in cards (stubs/device) switched on
 * with the host's steps.
 */
abstract class DeviceTest : AppTest() {

    /** Signs up through the app's login model; the app then shows its home screen. */
    fun signIn(email: String = "dee@mail.example") {
        if (runCatching { host.top() }.isFailure) host.start()
        signUp(email, "Abcd1234")
    }

    /** Switches a card on and connects it from the home screen, as a person does the first time. */
    fun connect(family: String, name: String, serial: String): StandInDevice {
        steps("bluetooth on; device $family $name $serial; tap Not connected; allow; wait 1; tap $name; wait 3")
        return StandInDevice.devices.last()
    }

    fun shown(text: String) = runCatching { host.find(text) }.isSuccess

    fun text(id: String) = (host.find(id) as TextView).text.toString()

    fun home() = (host.top() as MainActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()

    fun homeFiles(): List<BleFileEntity> = runBlocking(Dispatchers.IO) { AICardDatabase.getInstance().bleDao().getAll() }

    fun accountId(email: String = "dee@mail.example") = servers.account(email)!!["id"].toString()
}
