package com.bridebex.aicard

import com.blankj.utilcode.util.SPUtils
import com.bridebex.aicard.utils.PreferencesUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandIn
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
        freshPreferences()
        servers = StandIn.start(folder.newFolder("stand-in"))
        host = Host(servers)
    }

    @After
    fun stopServers() {
        host.closeAll()
        servers.stop()
        freshPreferences()
    }

    /**
     * The app's preferences as a fresh install has them: PreferencesUtils keeps the first app's
     * preferences in a static instance and Robolectric keeps statics between tests; the language
     * the utilcode library applies is kept in its own preferences.
     */
    private fun freshPreferences() {
        PreferencesUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SPUtils.getInstance("Utils").clear()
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

    /** Takes the steps, separated by ';', as the start command does. */
    fun steps(steps: String) = steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { host.step(it) }
}
