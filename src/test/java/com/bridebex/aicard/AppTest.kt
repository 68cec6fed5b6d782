package com.bridebex.aicard

import android.os.Looper
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.bridebex.aicard.model.LoginViewModel
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.utils.BleManagerRouter
import com.bridebex.aicard.utils.BleRecorderManager
import com.bridebex.aicard.utils.BleRecorderManagerForBY
import com.bridebex.aicard.utils.BleRecorderManagerForHev
import com.bridebex.aicard.utils.BleTranscriptionController
import com.bridebex.aicard.utils.BluetoothUtils
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIn
import standin.device.StandInDevice
import java.nio.file.Files

/**
 * Base of the job tests: the stand-in servers on a fresh folder, and a [Host] that runs the app
 * as the start command does (steps, activities followed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    @get:Rule
    val folder = TemporaryFolder()

    lateinit var servers: StandIn
    lateinit var host: Host

    @Before
    fun startServers() {
        freshInstall()
        servers = StandIn.start(folder.newFolder("stand-in"))
        host = Host(servers)
    }

    /** The cards leave and the app's screens close with time to finish: they stop listening to the app-wide events (MessageBus). */
    @After
    fun stopServers() {
        StandInDevice.step("device", "off")
        host.closeAll()
        shadowOf(Looper.getMainLooper()).idle()
        servers.stop()
    }

    /**
     * The app as a fresh install has it: Robolectric keeps statics from one test to the next, so the
     * app's singletons (preferences, database, Bluetooth managers, the file provider's paths) are dropped; the language the
     * utilcode library applies is kept in its own preferences.
     */
    private fun freshInstall() {
        for (c in listOf(PreferencesUtils::class.java, BluetoothUtils::class.java, BleRecorderManager::class.java,
                BleRecorderManagerForBY::class.java, BleRecorderManagerForHev::class.java, BleTranscriptionController::class.java))
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AICardDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { (it.get(null) as AICardDatabase?)?.close(); it.set(null, null) }
        BleManagerRouter::class.java.getDeclaredField("currentDeviceType").apply { isAccessible = true }.set(BleManagerRouter, null)
        SPUtils.getInstance("Utils").clear()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    companion object {
        private var early: StandIn? = null

        /** Before Robolectric creates the app, whose first request builds its HTTP client on the JVM's trust store: the stand-ins'. */
        @BeforeClass @JvmStatic
        fun startEarly() {
            early = StandIn.start(Files.createTempDirectory("stand-in").toFile())
        }

        @AfterClass @JvmStatic
        fun stopEarly() {
            early?.stop()
        }
    }

    /** Signs up with an emailed code through the LoginViewModel the register screen drives; the app then shows its home screen. */
    fun signUp(email: String, password: String) {
        val login = LoginViewModel()
        login.getSMS(email)
        host.run(1.0)
        login.register(servers.lastCode(email)!!, password)
        host.run(2.0)
    }

    /** Takes the steps, separated by ';', as the start command does. */
    fun steps(steps: String) = steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { host.step(it) }
}
