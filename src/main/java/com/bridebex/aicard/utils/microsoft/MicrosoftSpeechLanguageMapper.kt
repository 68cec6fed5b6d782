/*
 * Converts loosely formatted app language codes into speech-recognition locales and translation
 * target codes, and converts speech locales back into app codes. Every input is first normalized
 * by trimming, turning underscores into hyphens and lowercasing. It is then looked up in two fixed
 * tables keyed by lowercase codes. Unknown codes fall back to zh-CN for speech, and to the
 * normalized code or "en" for translation. The reverse table is built lazily on first use from
 * CODE_SPEAK_MAP and speechLocaleMap.
 */
package com.bridebex.aicard.utils.microsoft

import com.bridebex.aicard.base.CODE_SPEAK_MAP
import java.util.Locale

object MicrosoftSpeechLanguageMapper {
    /**
     * Keys must be lowercase and hyphenated because lookups only happen after normalize. Several
     * keys share one locale: zh, zh-tw, zh-hant and ug all give zh-CN. Because of this, the
     * reverse map keeps only the last key written for each locale.
     */
    private val speechLocaleMap = mapOf(
        "zh" to "zh-CN",
        "zh-cn" to "zh-CN",
        "zh-hans" to "zh-CN",
        "zh-hant" to "zh-CN",
        "zh-tw" to "zh-CN",
        "yue" to "zh-HK",
        "yue-hk" to "zh-HK",
        "zh-hk" to "zh-HK",
        "en" to "en-US",
        "ja" to "ja-JP",
        "ko" to "ko-KR",
        "de" to "de-DE",
        "fr" to "fr-FR",
        "fr-ca" to "fr-CA",
        "ru" to "ru-RU",
        "it" to "it-IT",
        "es" to "es-ES",
        "pt" to "pt-BR",
        "pt-br" to "pt-BR",
        "pt-pt" to "pt-PT",
        "vi" to "vi-VN",
        "th" to "th-TH",
        "id" to "id-ID",
        "ar" to "ar-SA",
        "ar-eg" to "ar-EG",
        "hi" to "hi-IN",
        "da" to "da-DK",
        "ur" to "ur-PK",
        "tr" to "tr-TR",
        "nl" to "nl-NL",
        "ms" to "ms-MY",
        "af" to "af-ZA",
        "pl" to "pl-PL",
        "fi" to "fi-FI",
        "cs" to "cs-CZ",
        "ro" to "ro-RO",
        "sv" to "sv-SE",
        "hu" to "hu-HU",
        "ca" to "ca-ES",
        "hr" to "hr-HR",
        "nb" to "nb-NO",
        "sk" to "sk-SK",
        "he" to "he-IL",
        "km" to "km-KH",
        "sq" to "sq-AL",
        "am" to "am-ET",
        "hy" to "hy-AM",
        "az" to "az-AZ",
        "bn" to "bn-BD",
        "bg" to "bg-BG",
        "et" to "et-EE",
        "fil" to "fil-PH",
        "gu" to "gu-IN",
        "my" to "my-MM",
        "is" to "is-IS",
        "ga" to "ga-IE",
        "kn" to "kn-IN",
        "kk" to "kk-KZ",
        "lo" to "lo-LA",
        "lv" to "lv-LV",
        "lt" to "lt-LT",
        "mt" to "mt-MT",
        "ml" to "ml-IN",
        "mr" to "mr-IN",
        "mn-cyrl" to "mn-MN",
        "ne" to "ne-NP",
        "fa" to "fa-IR",
        "pa" to "pa-IN",
        "sr-latn" to "sr-RS",
        "si" to "si-LK",
        "sl" to "sl-SI",
        "sw" to "sw-KE",
        "ta" to "ta-IN",
        "te" to "te-IN",
        "uk" to "uk-UA",
        "ug" to "zh-CN",
        "gl-es" to "gl-ES",
        "ka-ge" to "ka-GE",
        "ps-af" to "ps-AF",
        "so-so" to "so-SO",
        "bs-ba" to "bs-BA",
        "cy-gb" to "cy-GB"
    )

    /**
     * Values set the script and region case, for example zh-hant to zh-Hant. Some codes collapse
     * into one, such as pt-br to pt and zh-hk to yue.
     */
    private val translationTargetMap = mapOf(
        "zh" to "zh-Hans",
        "zh-cn" to "zh-Hans",
        "zh-hans" to "zh-Hans",
        "zh-tw" to "zh-Hant",
        "zh-hant" to "zh-Hant",
        "zh-hk" to "yue",
        "yue-hk" to "yue",
        "yue" to "yue",
        "en" to "en",
        "ja" to "ja",
        "ko" to "ko",
        "de" to "de",
        "fr" to "fr",
        "fr-ca" to "fr-ca",
        "ru" to "ru",
        "it" to "it",
        "es" to "es",
        "pt" to "pt",
        "pt-br" to "pt",
        "pt-pt" to "pt-pt",
        "vi" to "vi",
        "th" to "th",
        "id" to "id",
        "ar" to "ar",
        "ar-eg" to "ar-EG",
        "hi" to "hi",
        "da" to "da",
        "ur" to "ur",
        "tr" to "tr",
        "nl" to "nl",
        "ms" to "ms",
        "af" to "af",
        "pl" to "pl",
        "fi" to "fi",
        "cs" to "cs",
        "ro" to "ro",
        "sv" to "sv",
        "hu" to "hu",
        "ca" to "ca",
        "hr" to "hr",
        "nb" to "nb",
        "sk" to "sk",
        "he" to "he",
        "km" to "km",
        "sq" to "sq",
        "am" to "am",
        "hy" to "hy",
        "az" to "az",
        "bn" to "bn",
        "bg" to "bg",
        "et" to "et",
        "fil" to "fil",
        "gu" to "gu",
        "my" to "my",
        "is" to "is",
        "ga" to "ga",
        "kn" to "kn",
        "kk" to "kk",
        "lo" to "lo",
        "lv" to "lv",
        "lt" to "lt",
        "mt" to "mt",
        "ml" to "ml",
        "mr" to "mr",
        "mn-cyrl" to "mn-Cyrl",
        "ne" to "ne",
        "fa" to "fa",
        "pa" to "pa",
        "sr-latn" to "sr-Latn",
        "si" to "si",
        "sl" to "sl",
        "sw" to "sw",
        "ta" to "ta",
        "te" to "te",
        "uk" to "uk",
        "ug" to "ug",
        "gl-es" to "gl-ES",
        "ka-ge" to "ka-GE",
        "ps-af" to "ps-AF",
        "so-so" to "so-SO",
        "bs" to "bs",
        "bs-ba" to "bs-BA",
        "cy-gb" to "cy-GB",
        "tlh-latn" to "tlh-Latn",
        "tlh-piqd" to "tlh-Piqd"
    )

    /**
     * Later puts overwrite earlier ones, so entries from speechLocaleMap win over CODE_SPEAK_MAP
     * entries for the same locale. The fixed Chinese entries at the end win over both.
     */
    private val appLanguageBySpeechLocale: Map<String, String> by lazy {
        buildMap {
            CODE_SPEAK_MAP.forEach { (appCode, voice) ->
                voice.microsoft_code?.let { put(it.lowercase(Locale.ROOT), appCode) }
            }
            // Entries are visited in declaration order, and "ug" is the last key mapping to zh-CN.
            // Without the explicit put that follows, "zh-cn" would resolve back to "ug".
            speechLocaleMap.forEach { (appCode, locale) ->
                put(locale.lowercase(Locale.ROOT), appCode)
            }
            // The mainland Chinese locale and its dialect locales all map back to the generic
            // Chinese app language
            put("zh-cn", "zh")
            put("zh-cn-shandong", "zh")
            put("zh-cn-sichuan", "zh")
            put("wuu-cn", "zh")
        }
    }

    /**
     * The dialect locales are matched before any table lookup so they come back with their exact
     * casing. A null or blank input gives zh-CN.
     */
    fun toSpeechLocale(language: String?): String {
        val normalized = normalize(language)
        return when {
            normalized.isBlank() -> "zh-CN"
            normalized == "wuu-cn" -> "wuu-CN"
            normalized == "zh-cn-shandong" -> "zh-CN-shandong"
            normalized == "zh-cn-sichuan" -> "zh-CN-sichuan"
            normalized == "yue-hk" || normalized == "zh-hk" -> "zh-HK"
            // A hyphenated code missing from the table is re-cased rather than defaulted. For
            // example, "en_gb" normalizes to "en-gb", is not in the table, and becomes "en-GB". A
            // bare code tries CODE_SPEAK_MAP's microsoft_code first, then the table, then zh-CN.
            looksLikeLocale(normalized) -> speechLocaleMap[normalized] ?: restoreLocaleCase(normalized)
            else -> CODE_SPEAK_MAP[normalized]?.microsoft_code ?: speechLocaleMap[normalized] ?: "zh-CN"
        }
    }

    /**
     * Different inputs can collapse to one locale: "zh" and "zh-tw" both give zh-CN. distinct
     * keeps only the first occurrence, preserving input order.
     */
    fun toSpeechLocales(languages: Collection<String>): List<String> =
        languages.map(::toSpeechLocale).distinct()

    /**
     * An unknown code passes through in its normalized form, so "EN_AU" becomes "en-au". Null or
     * blank input gives "en".
     */
    fun toTranslationTarget(language: String?): String {
        val normalized = normalize(language)
        return translationTargetMap[normalized] ?: normalized.ifBlank { "en" }
    }

    /**
     * This method only lowercases and does not trim or replace underscores, so "zh_CN" or " zh-CN"
     * return null. Unknown locales also return null.
     */
    fun toAppLanguageBySpeechLocale(locale: String?): String? {
        val normalized = locale.orEmpty().lowercase(Locale.ROOT)
        if (normalized.isBlank()) return null
        return appLanguageBySpeechLocale[normalized]
    }

    /**
     * The three dialect locales are added by hand because they appear in neither source map. The
     * list keeps the first occurrence of each locale, in source order.
     */
    fun autoDetectLocales(): List<String> =
        (CODE_SPEAK_MAP.values.mapNotNull { it.microsoft_code } +
            speechLocaleMap.values +
            listOf("wuu-CN", "zh-CN-shandong", "zh-CN-sichuan"))
            .distinct()

    private fun normalize(value: String?): String =
        value.orEmpty()
            .trim()
            .replace('_', '-')
            .lowercase(Locale.ROOT)

    /**
     * Any hyphen counts as a locale, including a malformed "-x", which then goes through
     * restoreLocaleCase.
     */
    private fun looksLikeLocale(value: String): Boolean =
        value.contains("-")

    /**
     * The general rule leaves the first subtag as it is. It uppercases two-letter subtags and
     * capitalizes the first letter of longer ones. For example, "sr-latn-rs" becomes "sr-Latn-RS".
     * Empty subtags from inputs like "a--b" are kept, so the hyphens survive.
     */
    private fun restoreLocaleCase(value: String): String =
        when (value) {
            "zh-hans" -> "zh-Hans"
            "zh-hant" -> "zh-Hant"
            "ar-eg" -> "ar-EG"
            "mn-cyrl" -> "mn-Cyrl"
            "sr-latn" -> "sr-Latn"
            "gl-es" -> "gl-ES"
            "ka-ge" -> "ka-GE"
            "ps-af" -> "ps-AF"
            "so-so" -> "so-SO"
            "bs-ba" -> "bs-BA"
            "cy-gb" -> "cy-GB"
            else -> value.split("-").mapIndexed { index, part ->
                if (index == 0) {
                    // This subtag is already lowercase from normalize.
                    part
                } else {
                    // Two-letter subtags are regions, longer ones are scripts or variants
                    when {
                        part.length == 2 -> part.uppercase(Locale.ROOT)
                        part.isNotEmpty() -> part.replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
                        else -> part
                    }
                }
            }.joinToString("-")
        }
}
