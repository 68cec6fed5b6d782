/*
 * Switches the app locale. An index is looked up in the app_language_code string array. The
 * resulting code is then trimmed, saved through PreferencesUtils together with the index when one
 * is given, and applied through the utilcode LanguageUtils without its own restart. About 200 ms
 * later the app relaunches its launcher activity in a fresh task and kills the current process.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.bridebex.aicard.MyApplication
import com.bridebex.aicard.R
import java.util.Locale

object LanguageUtils {
    fun setLanguage(index: Int) {
    }

    // 更新应用语言设置
    fun setLanguageSetting(index: Int) {
        val languageCodeList = MyApplication.CONTEXT.resources.getStringArray(R.array.app_language_code)
        // An index outside the array ends the call without saving or restarting.
        val languageCode = languageCodeList.getOrNull(index) ?: return
        setLanguageSetting(languageCode, index)
    }

    fun setLanguageSetting(languageCode: String, index: Int? = null) {
        val normalizedCode = languageCode.trim()
        if (normalizedCode.isEmpty()) return

        val locale = buildLocale(normalizedCode)
        PreferencesUtils.getInstance().saveTransLanguageCode(normalizedCode)

        index?.let {
            PreferencesUtils.getInstance().putInt("language", it)
        }

        // 根据语言代码设置应用语言
        com.blankj.utilcode.util.LanguageUtils.applyLanguage(locale, false) // 不自动重启，手动重启应用

        // 重启应用以应用新语言
        Handler(Looper.getMainLooper()).postDelayed({
            // 重启应用
            restartApp(MyApplication.CONTEXT)
        }, 200)
    }

    /**
     * 重启应用
     */
    fun restartApp(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val restartIntent = Intent.makeRestartActivityTask(intent?.component)
        context.startActivity(restartIntent)
        
        // 结束当前进程
        Process.killProcess(Process.myPid())
    }

    /**
     * A tag that forLanguageTag cannot turn into a non-empty language falls back to the Locale
     * constructor with the raw code.
     */
    private fun buildLocale(languageCode: String): Locale {
        val locale = Locale.forLanguageTag(languageCode)
        if (locale != Locale.ROOT && locale.language.isNotBlank()) {
            return locale
        }
        return Locale(languageCode)
    }
}
