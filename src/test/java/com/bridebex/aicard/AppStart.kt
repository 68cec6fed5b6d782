package com.bridebex.aicard

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandIn
import java.io.File

/**
 * The start: brings up the stand-in servers (stubs/server), runs the app under Robolectric from its
 * launcher and takes a person's steps from -Dsteps, separated by ';' (see [Host] for the steps),
 * printing and screenshotting after each. Verification codes and the servers' work show in their log.
 *   mvn test -Dtest=AppStart -Dsteps="wait 5; tap tvEnter"
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    companion object {
        lateinit var servers: StandIn

        /** Before Robolectric creates the app, whose first request builds its HTTP client on the JVM's trust store: the stand-ins'. */
        @BeforeClass @JvmStatic
        fun startServers() {
            servers = StandIn.start(File(System.getProperty("stand-in.dir", "target/stand-in")))
        }
    }

    @Test
    fun start() {
        try {
            val host = Host(servers)
            host.start()
            host.report("start")
            for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                val open = host.step(step)
                host.report(step)
                if (!open) break
            }
        } finally {
            servers.stop()
        }
    }
}
