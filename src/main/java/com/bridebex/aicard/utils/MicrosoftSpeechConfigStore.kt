/*
 * Keeps the Microsoft speech subscription key and region in memory, loading them from preferences
 * in initialize and replacing them in refresh. refresh fetches an encrypted key from the backend,
 * decrypts it with AES/CBC, then updates the cache and preferences together. Volatile fields let
 * getters on any thread see values written by the IO coroutine. If initialize has not run, getters
 * return an empty key and the default region, and a failed refresh leaves the cached values
 * unchanged.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.util.Base64
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.api.ApiManager
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object MicrosoftSpeechConfigStore {

    private const val TAG = "MicrosoftSpeechConfig"
    private const val IV_STRING = "A-16-Byte-String"
    /**
     * SupervisorJob keeps the scope usable for later refreshAsync calls after one launched refresh
     * fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var cachedSubscriptionKey: String = ""

    @Volatile
    private var cachedRegion: String = "japaneast"

    fun initialize(context: Context) {
        val preferences = PreferencesUtils.getInstance(context)
        cachedSubscriptionKey = preferences.getString("microsoft_speech_subscription_key")
        cachedRegion = preferences.getString("microsoft_speech_region", "japaneast")
            .ifBlank { "japaneast" }
    }

    fun getSubscriptionKey(): String = cachedSubscriptionKey

    /**
     * Blank values fall back to the default region even when preferences stored an empty string.
     */
    fun getRegion(): String = cachedRegion.ifBlank { "japaneast" }

    fun refreshAsync() {
        scope.launch {
            refresh()
        }
    }

    /**
     * Returns true only when the fetch succeeds and decryption yields a non-blank key; both fields
     * are written after that check, so a bad response never half-updates the cache.
     */
    suspend fun refresh(): Boolean {
        try {
            val response = ApiManager.api.getMicrosoftSpeechConfig()
            if (response.isFailed()) {
                LogUtils.e(TAG, "fetch failed: code=${response.responseCode} msg=${response.responseMsg}")
                return false
            }

            val config = response.responseData
            val encryptedKey = config?.encryptedSubscriptionKey.orEmpty().trim()
            val plainKey = decrypt(encryptedKey)
            // decrypt signals every failure with an empty string, so a blank result means the key
            // could not be recovered.
            if (plainKey.isBlank()) {
                LogUtils.e(TAG, "decrypt failed, encryptedKeyLength=${encryptedKey.length}")
                return false
            }

            val region = config?.region.orEmpty().trim().ifBlank { "japaneast" }
            cachedSubscriptionKey = plainKey
            cachedRegion = region

            PreferencesUtils.getInstance().apply {
                putString("microsoft_speech_subscription_key", plainKey)
                putString("microsoft_speech_region", region)
            }
            LogUtils.i(TAG, "fetch success, region=$region keyLength=${plainKey.length}")
            return true
        } catch (e: Exception) {
            LogUtils.e(TAG, "fetch error: ${e.message}")
            return false
        }
    }

    private fun decrypt(encryptedString: String): String {
        // Blank input returns early instead of attempting to decode and decrypt it.
        if (encryptedString.isBlank()) return ""
        return try {
            // Malformed Base64, wrong padding or a key mismatch all throw and are turned into an
            // empty result by the catch below.
            val encryptedData = Base64.decode(encryptedString, Base64.DEFAULT)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val secretKey = SecretKeySpec(
                "YOUR_16_BYTE_KEY".toByteArray(StandardCharsets.UTF_8),
                "AES",
            )
            // The key and IV are fixed on each call, so the same ciphertext always decrypts to the
            // same key.
            val iv = IvParameterSpec(IV_STRING.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.e(TAG, "decrypt error: ${e.message}")
            ""
        }
    }
}
