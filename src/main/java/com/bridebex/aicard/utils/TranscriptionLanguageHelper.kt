/*
 * Tracks the transcription language the user picked and builds readable names for the choices.
 * Choices come from two string resource arrays matched by index: language_choices holds the keys
 * and language_code holds the codes. The picked key is kept in PreferencesUtils under a fixed
 * preference name; the first read can copy over the older translation language. Display names join
 * the key, minus its trailing parenthesized part, with the language's name in the app's current
 * locale. Each lookup reads the resource arrays again, so the object keeps no state of its own
 * beyond that preference.
 */
package com.bridebex.aicard.utils

import android.content.Context
import com.bridebex.aicard.R
import com.bridebex.aicard.entity.CommonEnum
import java.util.Locale

object TranscriptionLanguageHelper {

    /**
     * Preference name for the picked key, kept apart from the older translation language setting
     * that getSelectedLanguageKey migrates from.
     */
    private const val PREF_SELECTED_TRANSCRIPTION_LANGUAGE_KEY =
        "selected_transcription_language_key"

    // Locale tags used to localize the language names, keyed by the entries of R.array.language_choices
    private val localeTagOverrides = mapOf(
        "English (英文)" to "en",
        "Français (法文)" to "fr",
        "Français canadien (加拿大法文)" to "fr-CA",
        "Русский (俄文)" to "ru",
        "ภาษาไทย (泰文)" to "th",
        "中文 (简体中文)" to "zh-CN",
        "日本語 (日文)" to "ja",
        "Tiếng Việt (越南文)" to "vi-VN",
        "한국어 (韩文)" to "ko-KR",
        "Deutsch (德文)" to "de-DE",
        "Español (西班牙文)" to "es-ES",
        "Español latinoamericano (拉丁美洲西班牙文)" to "es-419",
        "العربية (阿拉伯文)" to "ar-SA",
        "Dansk (丹麦文)" to "da-DK",
        "粵語 (粤语)" to "yue-HK",
        "Português (葡萄牙文)" to "pt-PT",
        "Português brasileiro (巴西葡萄牙文)" to "pt-BR",
        "Italiano (意大利文)" to "it-IT",
        "Ελληνικά (希腊文)" to "el-GR",
        "Nederlands (荷兰文)" to "nl-NL",
        "Polski (波兰文)" to "pl-PL",
        "Български (保加利亚文)" to "bg-BG",
        "Suomi (芬兰文)" to "fi-FI",
        "Čeština (捷克文)" to "cs-CZ",
        "Română (罗马尼亚文)" to "ro-RO",
        "Slovenščina (斯洛文尼亚文)" to "sl-SI",
        "Svenska (瑞典文)" to "sv-SE",
        "Magyar (匈牙利文)" to "hu-HU",
        "繁體中文 (繁体中文)" to "zh-TW",
        "Eesti keel (爱沙尼亚文)" to "et-EE",
        "ئۇيغۇرچە (维吾尔文)" to "ug-CN",
        "Bahasa Indonesia (印度尼西亚文)" to "id-ID",
        "Türkçe (土耳其文)" to "tr-TR",
        "Bahasa Melayu (马来文)" to "ms-MY",
        "हिन्दी (印地文)" to "hi-IN",
        "Australian English (澳大利亚英文)" to "en-AU",
        "British English (英式英文)" to "en-GB",
        "Indian English (印度英文)" to "en-IN",
        "Català (加泰罗尼亚文)" to "ca-ES",
        "עברית (希伯来文)" to "he-IL",
        "Norsk (挪威文)" to "nb-NO",
        "Slovenčina (斯洛伐克文)" to "sk-SK",
        "Yorùbá (约鲁巴文)" to "yo-NG",
        "ייִדיש (意第绪文)" to "yi",
        "O‘zbek (乌兹别克文)" to "uz-UZ",
        "اردو (乌尔都文)" to "ur-PK",
        "Українська (乌克兰文)" to "uk-UA",
        "Tatarça (鞑靼文)" to "tt-RU",
        "Wikang Tagalog (他加禄文)" to "fil-PH",
        "Türkmençe (土库曼文)" to "tk-TM",
        "Тоҷикӣ (塔吉克文)" to "tg-TJ",
        "తెలుగు (泰卢固文)" to "te-IN",
        "தமிழ் (泰米尔文)" to "ta-IN",
        "Kiswahili (斯瓦希里文)" to "sw",
        "Basa Sunda (巽他文)" to "su",
        "Српски (塞尔维亚文)" to "sr-RS",
        "Shqip (阿尔巴尼亚文)" to "sq-AL",
        "Soomaali (索马里文)" to "so-SO",
        "ChiShona (绍纳文)" to "sn-ZW",
        "සිංහල (僧伽罗文)" to "si-LK",
        "سنڌي (信德文)" to "sd",
        "संस्कृतम् (梵文)" to "sa",
        "پښتو (普什图文)" to "ps-AF",
        "ਪੰਜਾਬੀ (旁遮普文)" to "pa-IN",
        "Occitan (奥克文)" to "oc-FR",
        "Nynorsk (新挪威文)" to "nn-NO",
        "नेपाली (尼泊尔文)" to "ne-NP",
        "ဗမာ (缅甸文)" to "my-MM",
        "Malti (马耳他文)" to "mt-MT",
        "मराठी (马拉地文)" to "mr-IN",
        "Монгол (蒙古文)" to "mn-MN",
        "മലയാളം (马拉雅拉姆文)" to "ml-IN",
        "Македонски (马其顿文)" to "mk-MK",
        "Māori (毛利文)" to "mi-NZ",
        "Malagasy (马拉加斯文)" to "mg-MG",
        "Latviešu (拉脱维亚文)" to "lv-LV",
        "Lietuvių (立陶宛文)" to "lt-LT",
        "ລາວ (老挝文)" to "lo-LA",
        "Lingala (林加拉文)" to "ln-CD",
        "Lëtzebuergesch (卢森堡文)" to "lb-LU",
        "Lingua Latina (拉丁文)" to "la",
        "ಕನ್ನಡ (坎纳达文)" to "kn-IN",
        "ភាសាខ្មែរ (高棉文)" to "km-KH",
        "Қазақша (哈萨克文)" to "kk-KZ",
        "ქართული (格鲁吉亚文)" to "ka-GE",
        "Basa Jawa (爪哇文)" to "jv-ID",
        "Íslenska (冰岛文)" to "is-IS",
        "Հայերեն (亚美尼亚文)" to "hy-AM",
        "Kreyòl Ayisyen (海地克里奥尔文)" to "ht-HT",
        "Hrvatski (克罗地亚文)" to "hr-HR",
        "Hawaiian (夏威夷文)" to "haw-US",
        "Hausa (豪萨文)" to "ha-NG",
        "ગુજરાતી (古吉拉特文)" to "gu-IN",
        "Galego (加利西亚文)" to "gl-ES",
        "Français (Afrique subsaharienne) (法文 - 撒哈拉以南非洲)" to "fr",
        "فارسی (波斯文)" to "fa-IR",
        "Euskara (巴斯克文)" to "eu-ES",
        "Cymraeg (威尔士文)" to "cy-GB",
        "Bosanski (波斯尼亚文)" to "bs-BA",
        "Brezhoneg (布列塔尼文)" to "br-FR",
        "བོད་སྐད་ (藏文)" to "bo-CN",
        "বাংলা (孟加拉文)" to "bn-BD",
        "Беларуская (白俄罗斯文)" to "be-BY",
        "Башҡортса (巴什基尔文)" to "ba-RU",
        "Azərbaycan dili (阿塞拜疆文)" to "az-AZ",
        "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be (阿萨姆文)" to "as-IN",
        "አማርኛ (阿姆哈拉文)" to "am-ET",
        "Afrikaans (南非荷兰文)" to "af-ZA"
    )

    /**
     * Builds one CommonEnum per entry of language_choices, in resource order. Each gets the key,
     * its display name and whether it equals the selected key. A key with no code at its index
     * gets an empty code, so its name depends only on the override table. Calling this can write
     * the preference, because getSelectedLanguageKey may migrate.
     */
    fun getLanguageOptions(context: Context): List<CommonEnum> {
        val selectedLanguageKey = getSelectedLanguageKey(context)
        val languageNames = context.resources.getStringArray(R.array.language_choices)
        val languageCodes = context.resources.getStringArray(R.array.language_code)
        val locale = currentAppLocale(context)
        return languageNames.mapIndexed { index, languageKey ->
            CommonEnum(
                languageKey,
                buildDisplayName(
                    legacyName = languageKey,
                    languageCode = languageCodes.getOrNull(index).orEmpty(),
                    currentLocale = locale
                ),
                selectedLanguageKey == languageKey
            )
        }.toMutableList()
    }

    /**
     * Picks the key in three steps: a stored non-blank value, then a valid older translation
     * language, then a default. The stored value is returned without checking it against the
     * resource array. The default is not saved.
     */
    fun getSelectedLanguageKey(context: Context): String {
        val pref = PreferencesUtils.getInstance()
        // Blank stored values fall through to the migration step and do not count as a selection.
        pref.getString(PREF_SELECTED_TRANSCRIPTION_LANGUAGE_KEY)
            .takeIf { it.isNotBlank() }
            ?.let { return it }

        // Migrate the previously stored translation language if it is a valid choice
        val previousLanguage = pref.transLanguage
        val languageNames = context.resources.getStringArray(R.array.language_choices)
        // Only an exact match with a resource key is migrated, so a stale or custom older value
        // never becomes the stored key.
        if (languageNames.contains(previousLanguage)) {
            pref.putString(PREF_SELECTED_TRANSCRIPTION_LANGUAGE_KEY, previousLanguage)
            return previousLanguage
        }

        // Default is the first key whose code is exactly "zh"; a code such as "zh-CN" does not
        // match. With no such key the first key is used, and "" if the array is empty.
        return languageNames.firstOrNull { resolveLanguageCode(context, it) == "zh" }
            ?: languageNames.firstOrNull().orEmpty()
    }

    /**
     * A blank key is ignored, so it can never clear the stored choice. Other keys are stored
     * without checking them against the resource array.
     */
    fun saveSelectedLanguageKey(languageKey: String) {
        if (languageKey.isBlank()) return
        PreferencesUtils.getInstance().putString(
            PREF_SELECTED_TRANSCRIPTION_LANGUAGE_KEY,
            languageKey
        )
    }

    /**
     * The fallback covers a selected key that is not in the array or has a blank or missing code.
     * Example: stored key "X" is not found, so resolveLanguageCode returns null, orEmpty gives "",
     * and "zh" is returned.
     */
    fun getSelectedLanguageCode(context: Context, fallback: String = "zh"): String {
        return resolveLanguageCode(context, getSelectedLanguageKey(context)).orEmpty()
            .ifBlank { fallback }
    }

    /**
     * Returns "" when the selected key is not found in the resource array.
     */
    fun getSelectedLanguageDisplayName(context: Context): String {
        return getDisplayName(context, getSelectedLanguageKey(context)).orEmpty()
    }

    /**
     * Keys and codes line up by index. indexOf takes the first match for a duplicate key, and a
     * codes array shorter than the keys array gives null.
     */
    fun resolveLanguageCode(context: Context, languageKey: String?): String? {
        if (languageKey.isNullOrBlank()) return null
        val languageNames = context.resources.getStringArray(R.array.language_choices)
        val languageCodes = context.resources.getStringArray(R.array.language_code)
        val index = languageNames.indexOf(languageKey)
        return if (index >= 0) languageCodes.getOrNull(index) else null
    }

    /**
     * Uses the same index lookup as resolveLanguageCode, so an unknown key gives null rather than
     * a built name.
     */
    fun getDisplayName(context: Context, languageKey: String?): String? {
        if (languageKey.isNullOrBlank()) return null
        val languageNames = context.resources.getStringArray(R.array.language_choices)
        val languageCodes = context.resources.getStringArray(R.array.language_code)
        val index = languageNames.indexOf(languageKey)
        if (index < 0) return null
        return buildDisplayName(
            legacyName = languageNames[index],
            languageCode = languageCodes.getOrNull(index).orEmpty(),
            currentLocale = currentAppLocale(context)
        )
    }

    /**
     * Example with an English locale: "Deutsch (德文)" gives base "Deutsch" and tag "de-DE". The
     * localized name is "German (Germany)", so the result is "Deutsch (German (Germany))".
     */
    private fun buildDisplayName(
        legacyName: String,
        languageCode: String,
        currentLocale: Locale
    ): String {
        val baseName = legacyName.removeTrailingExplanation()
        // The override table is looked up with the full key, not the stripped base name. Keys
        // missing from the table fall back to the resource code.
        val localizationTag = localeTagOverrides[legacyName].orEmpty()
            .ifBlank { languageCode }
        val localizedLanguageName = toLocalizedLanguageName(localizationTag, currentLocale)
        return if (localizedLanguageName.isNotBlank()) {
            "$baseName ($localizedLanguageName)"
        } else {
            // Reached when neither the table nor the resource gives a tag, so only the stripped
            // name is shown.
            baseName
        }
    }

    // Strips a trailing parenthesized part, e.g. "Deutsch (德文)" -> "Deutsch"
    private fun String.removeTrailingExplanation(): String {
        val text = trim()
        val openIndex = text.lastIndexOf('(')
        val closeIndex = text.lastIndexOf(')')
        // openIndex > 0 keeps a string that starts with '(' whole, and the ')' must be the last
        // character. Example: "Français (Afrique subsaharienne) (法文 - 撒哈拉以南非洲)" cuts at the last
        // '(' and gives "Français (Afrique subsaharienne)".
        return if (openIndex > 0 && closeIndex == text.lastIndex && openIndex < closeIndex) {
            text.substring(0, openIndex).trimEnd()
        } else {
            text
        }
    }

    private fun toLocalizedLanguageName(tag: String, currentLocale: Locale): String {
        if (tag.isBlank()) return ""
        val locale = Locale.forLanguageTag(tag)
        // A tag that forLanguageTag cannot parse into a language comes back unchanged, so the name
        // shows the raw tag.
        if (locale.language.isBlank()) return tag
        // Tags with a subtag include the region, so "pt-BR" reads "Portuguese (Brazil)" in
        // English. A bare "fr" reads just "French".
        return if (tag.contains("-")) {
            locale.getDisplayName(currentLocale)
        } else {
            locale.getDisplayLanguage(currentLocale)
        }
    }

    private fun currentAppLocale(context: Context): Locale {
        // Uses the first locale of the resource configuration. If that yields null, the JVM
        // default locale is used.
        return context.resources.configuration.locales.get(0) ?: Locale.getDefault()
    }
}
