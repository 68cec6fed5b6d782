package com.bridebex.aicard

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.bridebex.aicard.utils.AppGlobals
import com.bridebex.aicard.utils.AwakeUtils
import com.bridebex.aicard.utils.MicrosoftSpeechConfigStore
import com.bridebex.aicard.view.SafeToast
import com.blankj.utilcode.util.Utils

class MyApplication : Application() {

    companion object {
        /**
         * The application context, set first in onCreate; PreferencesUtils, the Room database,
         * OSS and the BLE managers read it lazily.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("context")
        lateinit var CONTEXT: Context

        @JvmStatic
        fun getCONTEXT(): Context = CONTEXT
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        Utils.init(this)
        AppGlobals.application = this
        AwakeUtils.init(this)
        SafeToast.init(this)
        // Microsoft speech key and region (MICROSOFT_* in base) come from the backend
        MicrosoftSpeechConfigStore.initialize(this)
        MicrosoftSpeechConfigStore.refreshAsync()
        // Background polling of transcription results starts here
        com.bridebex.aicard.room.PollingService.getInstance().startPolling()
    }
}
