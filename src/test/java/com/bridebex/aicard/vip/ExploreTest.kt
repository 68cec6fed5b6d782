package com.bridebex.aicard.vip

import com.bridebex.aicard.AppTest
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.entity.RegisterBody
import com.bridebex.aicard.entity.SMSBody
import com.bridebex.aicard.utils.PreferencesUtils
import kotlinx.coroutines.runBlocking
import org.junit.Test

class ExploreTest : AppTest() {
    private fun signIn(email: String = "vip@example.com") = runBlocking {
        ApiManager.api.sendSMSCode(SMSBody(email, 1))
        val info = ApiManager.api.registerAccount(RegisterBody(email = email, code = servers.lastCode(email), password = "secret12")).responseData!!
        PreferencesUtils.getInstance().saveUserInfo(info)
        PreferencesUtils.getInstance().saveUserID(info.playerId ?: "")
    }

    @Test
    fun explore() {
        signIn()
        host.start()
        for (s in System.getProperty("xsteps", "wait 2").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            host.step(s); host.report(s)
        }
        servers.log().forEach { println("LOG " + it) }
    }
}
