/*
 * Top-level constants for the app flavour, the Microsoft speech endpoints and the language tables.
 * Each flavour check compares BuildConfig.APP_VERSION with a fixed name, so at most one of them is
 * true. The endpoint URLs are getters built from the region held in MicrosoftSpeechConfigStore, so
 * they change once MyApplication refreshes that store. LANGUAGE_MAP keeps its display names in
 * insertion order. Every code it maps to has an entry in CODE_SPEAK_MAP, which also holds five
 * more codes.
 */
package com.bridebex.aicard.base

import com.bridebex.aicard.BuildConfig
import com.bridebex.aicard.utils.MicrosoftSpeechConfigStore
import com.bridebex.aicard.utils.azure.TransLateModel

/**
 * The flavour is fixed by BuildConfig.APP_VERSION.
 */
fun isGoogle(): Boolean = BuildConfig.APP_VERSION == "google"

/**
 * The match is exact and case-sensitive. Any other flavour name makes all three checks false.
 */
fun isQiaimu(): Boolean = BuildConfig.APP_VERSION == "qiaimu"

fun isStandard(): Boolean = BuildConfig.APP_VERSION == "standard"

/**
 * Key and region come from MicrosoftSpeechConfigStore (fetched from the backend), so they are read
 * on every access.
 */
val MICROSOFT_SUBSCRIPTION_KEY: String
    get() = MicrosoftSpeechConfigStore.getSubscriptionKey()

/**
 * Each URL getter below reads this region again on every access.
 */
val MICROSOFT_SERVICE_REGION: String
    get() = MicrosoftSpeechConfigStore.getRegion()

val MICROSOFT_BASE_URL: String
    get() = "https://$MICROSOFT_SERVICE_REGION.api.cognitive.microsoft.com/"

val MICROSOFT_TTS_URL: String
    get() = "https://$MICROSOFT_SERVICE_REGION.tts.speech.microsoft.com/cognitiveservices/v1"

/**
 * Uses the same host as MICROSOFT_BASE_URL. With region westus it equals MICROSOFT_BASE_URL
 * followed by sts/v1.0/issueToken.
 */
val MICROSOFT_TTS_TOKEN_URL: String
    get() = "https://$MICROSOFT_SERVICE_REGION.api.cognitive.microsoft.com/sts/v1.0/issueToken"

/**
 * Returns the same stored key as MICROSOFT_SUBSCRIPTION_KEY.
 */
val MICROSOFT_TTS_SUBSCRIPTION_KEY: String
    get() = MicrosoftSpeechConfigStore.getSubscriptionKey()

/**
 * 实时对话翻译支持的语言：显示名 -> 语言代码
 */
val LANGUAGE_MAP: Map<String, String> = linkedMapOf(
    "简体中文" to "zh",
    "English" to "en",
    "日本語" to "ja",
    "한국어" to "ko",
    "粤语" to "yue",
    "Deutsch" to "de",
    "Français" to "fr",
    "Русский" to "ru",
    "Italiano" to "it",
    "Español" to "es"
)

/**
 * 语言代码 -> 微软语音配置（识别语言、TTS 发音人）
 */
val CODE_SPEAK_MAP: Map<String, TransLateModel> = linkedMapOf(
    "zh" to TransLateModel(language = "zh", microsoft_code = "zh-CN", microsoft_tts_female = "zh-CN-XiaoxiaoNeural", microsoft_tts_man = "zh-CN-YunxiNeural"),
    "en" to TransLateModel(language = "en", microsoft_code = "en-US", microsoft_tts_female = "en-US-JennyNeural", microsoft_tts_man = "en-US-GuyNeural"),
    "ja" to TransLateModel(language = "ja", microsoft_code = "ja-JP", microsoft_tts_female = "ja-JP-NanamiNeural", microsoft_tts_man = "ja-JP-KeitaNeural"),
    "ko" to TransLateModel(language = "ko", microsoft_code = "ko-KR", microsoft_tts_female = "ko-KR-SunHiNeural", microsoft_tts_man = "ko-KR-InJoonNeural"),
    "yue" to TransLateModel(language = "yue", microsoft_code = "zh-HK", microsoft_tts_female = "zh-HK-HiuMaanNeural", microsoft_tts_man = "zh-HK-WanLungNeural"),
    "de" to TransLateModel(language = "de", microsoft_code = "de-DE", microsoft_tts_female = "de-DE-KatjaNeural", microsoft_tts_man = "de-DE-ConradNeural"),
    "fr" to TransLateModel(language = "fr", microsoft_code = "fr-FR", microsoft_tts_female = "fr-FR-DeniseNeural", microsoft_tts_man = "fr-FR-HenriNeural"),
    "ru" to TransLateModel(language = "ru", microsoft_code = "ru-RU", microsoft_tts_female = "ru-RU-SvetlanaNeural", microsoft_tts_man = "ru-RU-DmitryNeural"),
    "it" to TransLateModel(language = "it", microsoft_code = "it-IT", microsoft_tts_female = "it-IT-ElsaNeural", microsoft_tts_man = "it-IT-DiegoNeural"),
    "es" to TransLateModel(language = "es", microsoft_code = "es-ES", microsoft_tts_female = "es-ES-ElviraNeural", microsoft_tts_man = "es-ES-AlvaroNeural"),
    "pt" to TransLateModel(language = "pt", microsoft_code = "pt-BR", microsoft_tts_female = "pt-BR-FranciscaNeural", microsoft_tts_man = "pt-BR-AntonioNeural"),
    "vi" to TransLateModel(language = "vi", microsoft_code = "vi-VN", microsoft_tts_female = "vi-VN-HoaiMyNeural", microsoft_tts_man = "vi-VN-NamMinhNeural"),
    "th" to TransLateModel(language = "th", microsoft_code = "th-TH", microsoft_tts_female = "th-TH-PremwadeeNeural", microsoft_tts_man = "th-TH-NiwatNeural"),
    "id" to TransLateModel(language = "id", microsoft_code = "id-ID", microsoft_tts_female = "id-ID-GadisNeural", microsoft_tts_man = "id-ID-ArdiNeural"),
    "ar" to TransLateModel(language = "ar", microsoft_code = "ar-SA", microsoft_tts_female = "ar-SA-ZariyahNeural", microsoft_tts_man = "ar-SA-HamedNeural")
)

/**
 * 邮箱输入时可选的后缀
 */
val defaultSuffixes: List<String> = listOf(
    "@gmail.com",
    "@outlook.com",
    "@hotmail.com",
    "@yahoo.com",
    "@icloud.com",
    "@qq.com",
    "@163.com",
    "@126.com"
)
