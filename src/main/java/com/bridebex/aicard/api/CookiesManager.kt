package com.bridebex.aicard.api

import com.bridebex.aicard.utils.PreferencesUtils

/**
 * Keeps the login cookies in the preferences.
 */
object CookiesManager {
    private const val KEY_COOKIES = "app_cookies"

    /**
     * Joins the name=value part of each Set-Cookie header with "; ".
     */
    fun encodeCookie(cookies: List<String>): String {
        return cookies.map { it.substringBefore(';').trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .joinToString("; ")
    }

    fun saveCookies(encoded: String) {
        PreferencesUtils.getInstance().putString(KEY_COOKIES, encoded)
    }
}
