/*
 * Builds language pickers and keeps the chosen languages for speech transcription and real-time
 * translation, with a Microsoft branch and an Ali branch chosen by a useMicrosoft flag. Static
 * LanguageSpec tables hold each language's code, a fixed label and a locale tag. The option
 * builders turn a table into CommonEnum entries, each with a label combined with the system's
 * localized name and a flag marking the current choice. Choices are kept through PreferencesUtils
 * under one key per branch and mode, and getters map the stored text back to a table code or a
 * default. Several normalizers map aliases onto each table's own spelling, so the tables and
 * normalizers must change together.
 */
package com.bridebex.aicard.utils

import android.content.Context
import com.bridebex.aicard.entity.CommonEnum
import java.util.Locale

/**
 * Stateless apart from preference reads and writes, so any method can be called in any order;
 * results depend only on the tables, the stored preferences and the context's locale.
 */
object SpeechLanguageHelper {

    /**
     * The Ali and Microsoft realtime choices use separate keys, so switching branch keeps each
     * branch's last choice instead of applying one branch's code to the other's table.
     */
    private const val PREF_REALTIME_TRANSCRIPTION_ALI = "selected_realtime_transcription_language_ali"
    private const val PREF_REALTIME_TRANSCRIPTION_MICROSOFT = "selected_realtime_transcription_language_microsoft"
    /**
     * File transcription keeps its own key even though it reads from the same Microsoft table as
     * realtime transcription, so the two choices can differ.
     */
    private const val PREF_FILE_TRANSCRIPTION_MICROSOFT = "selected_file_transcription_language_microsoft"

    //AliYun――SpeechToText
    private val aliRealtimeTranscriptionSpecs = listOf(
        languageSpec("zh","中文(普通话)","zh-CN"),
        languageSpec("zh-CN-sichuan","四川话(四川话)","zh-CN-sichuan"),
        languageSpec("nan-CN","闽南语(闽南语)","nan-CN"),
        languageSpec("wuu-CN","吴语(吴语)","wuu-CN"),
        languageSpec("yue","粵語(粤语)","yue-HK"),
        languageSpec("en","English(USA)","en-US"),
        languageSpec("ja","日本語(日语)","ja-JP"),
        languageSpec("de","Deutsch","de-DE"),
        languageSpec("ko","한국의(韩语)","ko-KR"),
        languageSpec("ru","Pусский(俄语)","ru-RU"),
        languageSpec("fr","français(France)","fr-FR"),
        languageSpec("pt","Português(Portugal)","pt-PT"),
        languageSpec("ar","العربية(阿拉伯语-沙特阿拉伯)","ar-SA"),
        languageSpec("it","Italiano(意大利语)","it-IT"),
        languageSpec("es","Español(España)","es-ES"),
        languageSpec("hi","हिंदी(印地语)","hi-IN"),
        languageSpec("id","Indonesia(印度尼西亚语)","id-ID"),
        languageSpec("th","ไทย(泰语)","th-TH"),
        languageSpec("tr","Türkçe(土耳其语)","tr-TR"),
        languageSpec("uk","Україна(乌克兰语)","uk-UA"),
        languageSpec("vi","Việt Nam(越南语)","vi-VN"),
        languageSpec("cs","Čeština(捷克语)","cs-CZ"),
        languageSpec("da","Dansk(丹麦语)","da-DK"),
        languageSpec("fil","Pilipino(菲律宾语)","fil-PH"),
        languageSpec("fi","Suomi(芬兰语)","fi-FI"),
        languageSpec("is","Ísland(冰岛语)","is-IS"),
        languageSpec("ms","Melayu(马来语)","ms-MY"),
        languageSpec("no","Norsk(挪威语)","nb-NO"),
        languageSpec("pl","Polski(波兰语)","pl-PL"),
        languageSpec("sv","Svenska(瑞典语)","sv-SE")
    )
    // AliYun――Translation
    private val aliRealtimeTranslationSpecs = listOf(
        languageSpec("zh","中文(普通话)","zh-CN"),
        languageSpec("en","English(USA)","en-US"),
        languageSpec("ar","العربية(阿拉伯语-沙特阿拉伯)","ar-SA"),
        languageSpec("de","Deutsch","de-DE"),
        languageSpec("fr","français(France)","fr-FR"),
        languageSpec("es","Español(España)","es-ES"),
        languageSpec("pt","Português(Portugal)","pt-PT"),
        languageSpec("id","Indonesia(印度尼西亚语)","id-ID"),
        languageSpec("it","Italiano(意大利语)","it-IT"),
        languageSpec("ko","한국의(韩语)","ko-KR"),
        languageSpec("ru","Pусский(俄语)","ru-RU"),
        languageSpec("th","ไทย(泰语)","th-TH"),
        languageSpec("vi","Việt Nam(越南语)","vi-VN"),
        languageSpec("ja","日本語(日语)","ja-JP"),
        languageSpec("tr","Türkçe(土耳其语)","tr-TR"),
        languageSpec("hi","हिंदी(印地语)","hi-IN"),
        languageSpec("ms","Melayu(马来语)","ms-MY"),
        languageSpec("nl","Nederlands(荷兰语)","nl-NL"),
        languageSpec("ur","اردو(乌尔都语)","ur-PK"),
        languageSpec("nb","Norsk(挪威语)","nb-NO"),
        languageSpec("sv","Svenska(瑞典语)","sv-SE"),
        languageSpec("da","Dansk(丹麦语)","da-DK"),
        languageSpec("he","עברית(希伯来语)","he-IL"),
        languageSpec("fi","Suomi(芬兰语)","fi-FI"),
        languageSpec("pl","Polski(波兰语)","pl-PL"),
        languageSpec("is","Ísland(冰岛语)","is-IS"),
        languageSpec("cs","Čeština(捷克语)","cs-CZ"),
        languageSpec("fil","Pilipino(菲律宾语)","fil-PH"),
        languageSpec("fa","فارسی(波斯语)","fa-IR"),
        languageSpec("yue","粵語(粤语)","yue-HK"),
        languageSpec("el","Ελληνικά(希腊语)","el-GR"),
        languageSpec("af","Afrikaans(南非荷兰语)","af-ZA"),
        languageSpec("ast","Asturianu(阿斯图里亚斯语)","ast-ES"),
        languageSpec("be","Беларуская(白俄罗斯语)","be-BY"),
        languageSpec("bg","български(保加利亚语)","bg-BG"),
        languageSpec("bn","বাংলা(孟加拉语)","bn-BD"),
        languageSpec("bs","Bosanski(波斯尼亚语)","bs-BA"),
        languageSpec("ca","Català(加泰罗尼亚语)","ca-ES"),
        languageSpec("ceb","Cebuano(宿务语)","ceb"),
        languageSpec("et","Eesti keel(爱沙尼亚语)","et-EE"),
        languageSpec("gl","Galego(加利西亚语)","gl-ES"),
        languageSpec("gu","ગુજરાતી(古吉拉特语)","gu-IN"),
        languageSpec("hr","Hrvatski(克罗地亚语)","hr-HR"),
        languageSpec("hu","Magyar(匈牙利语)","hu-HU"),
        languageSpec("jv","Basa Jawa(爪哇语)","jv-ID"),
        languageSpec("kk","Қазақша(哈萨克语)","kk-KZ"),
        languageSpec("kn","ಕನ್ನಡ(卡纳达语)","kn-IN"),
        languageSpec("ky","Кыргызча(柯尔克孜语)","ky-KG"),
        languageSpec("lv","Latviešu(拉脱维亚语)","lv-LV"),
        languageSpec("mk","Македонски(马其顿语)","mk-MK"),
        languageSpec("ml","മലയാളം(马拉雅拉姆语)","ml-IN"),
        languageSpec("mr","मराठी(马拉地语)","mr-IN"),
        languageSpec("pa","ਪੰਜਾਬੀ(旁遮普语)","pa-IN"),
        languageSpec("ro","Română(罗马尼亚语)","ro-RO"),
        languageSpec("sk","Slovenčina(斯洛伐克语)","sk-SK"),
        languageSpec("sl","Slovenščina(斯洛文尼亚语)","sl-SI"),
        languageSpec("sw","Kiswahili(斯瓦希里语)","sw-KE"),
        languageSpec("tg","Тоҷикӣ(塔吉克语)","tg-TJ"),
        languageSpec("az","Azərbaycan(阿塞拜疆语)","az-AZ"),
        languageSpec("uk","Україна(乌克兰语)","uk-UA")
    )
    /**
     * Keeps table order, which orderedAliyunRealtimeTranslationSpecs later relies on to sort
     * filtered results.
     */
    private val aliyunRealtimeTranslationSupportedCodes = aliRealtimeTranslationSpecs.map { it.code }
    /**
     * Maps every Ali translation code to every other code, so any source may translate to any
     * target except itself; associateWith keeps insertion order, so keys and value lists follow
     * the table order.
     */
    private val aliyunRealtimeTranslationSupportMap = aliyunRealtimeTranslationSupportedCodes.associateWith { sourceCode ->
        aliyunRealtimeTranslationSupportedCodes.filter { targetCode -> targetCode != sourceCode }
    }

    //Microsoft
    private val microsoftRealtimeSpecs = listOf(
        languageSpec("ja-JP","日本語(日语)","ja-JP"),
        languageSpec("en-US","English(USA)","en-US"),
        languageSpec("en-GB","English(英式)","en-GB"),
        languageSpec("en-AU","English(澳大利亚)","en-AU"),
        languageSpec("en-IN","English(印度)","en-IN"),
        languageSpec("en-CA","English(加拿大)","en-CA"),
        languageSpec("en-GH","English(加纳)","en-GH"),
        languageSpec("en-IE","English(爱尔兰)","en-IE"),
        languageSpec("en-KE","English(肯尼亚)","en-KE"),
        languageSpec("en-NZ","English(新西兰)","en-NZ"),
        languageSpec("en-NG","English(尼日利亚)","en-NG"),
        languageSpec("en-PH","English(菲律宾)","en-PH"),
        languageSpec("en-SG","English(新加坡)","en-SG"),
        languageSpec("en-ZA","English(南非)","en-ZA"),
        languageSpec("en-TZ","English(坦桑尼亚)","en-TZ"),
        languageSpec("en-HK","English(香港)","en-HK"),
        languageSpec("zh-CN","中文(普通话)","zh-CN"),
        languageSpec("zh-HK","粵語(粤语)","yue-HK"),
        languageSpec("ko-KR","한국의(韩语)","ko-KR"),
        languageSpec("fr-FR","français(France)","fr-FR"),
        languageSpec("fr-CA","français(法语-加拿大)","fr-CA"),
        languageSpec("fr-BE","Français(法语-比利时)","fr-BE"),
        languageSpec("fr-CH","Français (法语-瑞士)","fr-CH"),
        languageSpec("es-ES","Español(España)","es-ES"),
        languageSpec("es-AR","Español(西班牙语-阿根廷)","es-AR"),
        languageSpec("es-BO","Español(西班牙语-玻利维亚)","es-BO"),
        languageSpec("es-CL","Español(西班牙语-智利)","es-CL"),
        languageSpec("es-CO","Español(西班牙语-哥伦比亚)","es-CO"),
        languageSpec("es-CR","Español(西班牙语-哥斯达黎加)","es-CR"),
        languageSpec("es-EC","Español(西班牙语-厄瓜多尔)","es-EC"),
        languageSpec("es-SV","Español(西班牙语-萨尔瓦多)","es-SV"),
        languageSpec("es-US","Español(西班牙语-美国)","es-US"),
        languageSpec("es-GT","Español(西班牙语-危地马拉)","es-GT"),
        languageSpec("es-HN","Español(西班牙语-洪都拉斯)","es-HN"),
        languageSpec("es-NI","Español(西班牙语-尼加拉瓜)","es-NI"),
        languageSpec("es-PA","Español(西班牙语-巴拿马)","es-PA"),
        languageSpec("es-PY","Español(西班牙语-巴拉圭)","es-PY"),
        languageSpec("es-PE","Español(西班牙语-秘鲁)","es-PE"),
        languageSpec("es-PR","Español(西班牙语-波多黎各)","es-PR"),
        languageSpec("es-DO","Español(西班牙语-多米尼加共和国)","es-DO"),
        languageSpec("es-UY","Español(西班牙语-乌拉圭)","es-UY"),
        languageSpec("es-VE","Español(西班牙语-委内瑞拉)","es-VE"),
        languageSpec("es-CU","Español(西班牙语-古巴)","es-CU"),
        languageSpec("es-GQ","Español(西班牙语-赤道几内亚)","es-GQ"),
        languageSpec("th-TH","ไทย(泰语)","th-TH"),
        languageSpec("ru-RU","Pусский(俄语)","ru-RU"),
        languageSpec("pt-PT","Português(Portugal)","pt-PT"),
        languageSpec("pt-BR","Português(巴西)","pt-BR"),
        languageSpec("de-DE","Deutsch","de-DE"),
        languageSpec("de-AT","Deutsch (德语-奥地利)","de-AT"),
        languageSpec("de-CH","Deutsch (德语-瑞士)","de-CH"),
        languageSpec("it-IT","Italiano(意大利语)","it-IT"),
        languageSpec("el-GR","Ελληνικά(希腊语)","el-GR"),
        languageSpec("nl-NL","Nederlands","nl-NL"),
        languageSpec("af-ZA","Afrikaans(南非荷兰语)","af-ZA"),
        languageSpec("nl-BE","Nederlands (荷兰语-比利时)","nl-BE"),
        languageSpec("pl-PL","Polski(波兰语)","pl-PL"),
        languageSpec("da-DK","Dansk(丹麦语)","da-DK"),
        languageSpec("fi-FI","Suomi(芬兰语)","fi-FI"),
        languageSpec("cs-CZ","Čeština(捷克语)","cs-CZ"),
        languageSpec("ro-RO","Limba română(罗马尼亚语)","ro-RO"),
        languageSpec("sv-SE","Svenska(瑞典语)","sv-SE"),
        languageSpec("hu-HU","Magyar(匈牙利语)","hu-HU"),
        languageSpec("vi-VN","Việt Nam(越南语)","vi-VN"),
        languageSpec("id-ID","Indonesia(印度尼西亚语)","id-ID"),
        languageSpec("ca-ES","Català(加泰罗尼亚语)","ca-ES"),
        languageSpec("hr-HR","hrvatski(克罗地亚语)","hr-HR"),
        languageSpec("hi-IN","हिंदी(印地语)","hi-IN"),
        languageSpec("ms-MY","Melayu(马来语)","ms-MY"),
        languageSpec("nb-NO","Norsk(挪威语)","nb-NO"),
        languageSpec("sk-SK","slovenčina(斯洛伐克语)","sk-SK"),
        languageSpec("tr-TR","Türkçe(土耳其语)","tr-TR"),
        languageSpec("ar-AE","العربية (الإمارات)","ar-AE"),
        languageSpec("ar-EG","العربية(مصر)(阿拉伯语 - 埃及)","ar-EG"),
        languageSpec("ar-SA","العربية(阿拉伯语-沙特阿拉伯)","ar-SA"),
        languageSpec("ar-DZ","العربية(阿拉伯语-阿尔及利亚)","ar-DZ"),
        languageSpec("ar-BH","العربية(阿拉伯语-越南)","ar-BH"),
        languageSpec("ar-IL","العربية(阿拉伯语-以色列)","ar-IL"),
        languageSpec("ar-JO","العربية(阿拉伯语-约旦)","ar-JO"),
        languageSpec("ar-KW","العربية(阿拉伯语-科威特)","ar-KW"),
        languageSpec("ar-LB","العربية(阿拉伯语-黎巴嫩)","ar-LB"),
        languageSpec("ar-LY","العربية(阿拉伯语-利比亚)","ar-LY"),
        languageSpec("ar-MA","العربية(阿拉伯语-摩洛哥)","ar-MA"),
        languageSpec("ar-OM","العربية(阿拉伯语-阿曼)","ar-OM"),
        languageSpec("ar-PS","العربية(阿拉伯语-巴勒斯坦国)","ar-PS"),
        languageSpec("ar-QA","العربية(阿拉伯语-卡塔尔)","ar-QA"),
        languageSpec("ar-SY","العربية(阿拉伯语-叙利亚)","ar-SY"),
        languageSpec("ar-TN","العربية(阿拉伯语-突尼斯)","ar-TN"),
        languageSpec("ar-YE","العربية(阿拉伯语-也门)","ar-YE"),
        languageSpec("he-IL","עברית(希伯来语)","he-IL"),
        languageSpec("km-KH","\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6\u17d4(高棉语)","km-KH"),
        languageSpec("sq-AL","Shqiperia(阿尔巴尼亚语)","sq-AL"),
        languageSpec("am-ET","\u12a2\u1275\u12ee\u1335\u12eb(阿姆哈拉语)","am-ET"),
        languageSpec("hy-AM","Հայաստան(亚美尼亚语)","hy-AM"),
        languageSpec("az-AZ","Azərbaycan(阿塞拜疆语)","az-AZ"),
        languageSpec("eu-ES","Espainia(巴斯克语)","eu-ES"),
        languageSpec("bn-BD","বাংলা(বাংলা)","bn-BD"),
        languageSpec("bn-IN","বাংলা(孟加拉语-印度)","bn-IN"),
        languageSpec("bg-BG","български(保加利亚语)","bg-BG"),
        languageSpec("et-EE","Eestlane(爱沙尼亚语)","et-EE"),
        languageSpec("fil-PH","Pilipino(菲律宾语)","fil-PH"),
        languageSpec("gu-IN","ગુજરાતી (古吉拉特语)","gu-IN"),
        languageSpec("my-MM","မြန်မာ(缅甸语)","my-MM"),
        languageSpec("is-IS","Ísland(冰岛语)","is-IS"),
        languageSpec("ga-IE","Gaeilge(爱尔兰语)","ga-IE"),
        languageSpec("jv-ID","Indonesia(爪哇语)","jv-ID"),
        languageSpec("kn-IN","ಕನ್ನಡ(卡纳达语)","kn-IN"),
        languageSpec("kk-KZ","Қазақстан(哈萨克语)","kk-KZ"),
        languageSpec("lo-LA","ລາວ(老挝语)","lo-LA"),
        languageSpec("lv-LV","Latvietis(拉脱维亚语)","lv-LV"),
        languageSpec("lt-LT","Lietuva(立陶宛语)","lt-LT"),
        languageSpec("mk-MK","Северна Македонија(马其顿语)","mk-MK"),
        languageSpec("mt-MT","Malti(马耳他语)","mt-MT"),
        languageSpec("ml-IN","ഇന്ത്യ(马拉雅拉姆语)","ml-IN"),
        languageSpec("mr-IN","भारत(马拉地语)","mr-IN"),
        languageSpec("mn-MN","\u041a\u0438\u0440\u0438\u043b\u043b \u0431\u0438\u0447\u0438\u0433(蒙古语)","mn-MN"),
        languageSpec("ne-NP","नेपाल(尼泊尔语)","ne-NP"),
        languageSpec("fa-IR","ایران(波斯语)","fa-IR"),
        languageSpec("sr-RS","Србија(塞尔维亚语)","sr-RS"),
        languageSpec("si-LK","\u0dc1\u0dca\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0(僧伽罗语)","si-LK"),
        languageSpec("sl-SI","Slovenija(斯洛文尼亚语)","sl-SI"),
        languageSpec("su-ID","Indonésia(巽他语)","su-ID"),
        languageSpec("sw-KE","Kenya(斯瓦希里语-肯尼亚)","sw-KE"),
        languageSpec("sw-TZ","Tanzania(斯瓦希里语-坦桑尼亚)","sw-TZ"),
        languageSpec("ta-IN","இந்தியா","ta-IN"),
        languageSpec("te-IN","భారతదేశం(泰卢固语)","te-IN"),
        languageSpec("uk-UA","Україна(乌克兰语)","uk-UA"),
        languageSpec("ur-IN","ہندوستان","ur-IN"),
        languageSpec("ur-PK","پاکستان(乌尔都语-巴基斯坦)","ur-PK"),
        languageSpec("uz-UZ","O'zbekiston(乌兹别克语)","uz-UZ"),
        languageSpec("zu-ZA","Iningizimu Afrika(祖鲁语)","zu-ZA"),
        languageSpec("gl-ES","Galego(加利西亚语)","gl-ES"),
        languageSpec("ka-GE","საქართველო(格鲁吉亚语)","ka-GE"),
        languageSpec("ps-AF","پښتو(普什图语)","ps-AF"),
        languageSpec("so-SO","Soomaalida(索马里语)","so-SO"),
        languageSpec("bs-BA","Bosanski(波斯尼亚语)","bs-BA"),
        languageSpec("cy-GB","Cymreig(威尔士语)","cy-GB"),
        languageSpec("wuu-CN","吴语(吴语)","wuu-CN"),
        languageSpec("zh-CN-shandong","山东话(山东话)","zh-CN-shandong"),
        languageSpec("zh-CN-sichuan","四川话(四川话)","zh-CN-sichuan")
    )
    /**
     * Target list used for every Microsoft source, whatever that source is; codes are mostly bare
     * language codes, while the third argument may carry a region used only for naming, for
     * example "zh-Hans" is named through "zh-CN" and "pt" through "pt-BR".
     */
    private val microsoftRealtimeTranslationTargetSpecs = listOf(
        languageSpec("ja","日本語(日语)","ja"),
        languageSpec("en","English(USA)","en"),
        languageSpec("zh-Hans","中文(普通话)","zh-CN"),
        languageSpec("zh-Hant","中文繁體(中文繁体)","zh-TW"),
        languageSpec("yue","粵語(粤语)","yue-HK"),
        languageSpec("ko","한국의(韩语)","ko"),
        languageSpec("fr","français(France)","fr"),
        languageSpec("es","Español(España)","es"),
        languageSpec("th","ไทย(泰语)","th"),
        languageSpec("ru","Pусский(俄语)","ru"),
        languageSpec("pt","Português(Portugal)","pt-BR"),
        languageSpec("de","Deutsch","de"),
        languageSpec("it","Italiano(意大利语)","it"),
        languageSpec("el","Ελληνικά(希腊语)","el"),
        languageSpec("nl","Nederlands","nl"),
        languageSpec("af","Afrikaans(南非荷兰语)","af"),
        languageSpec("pl","Polski(波兰语)","pl"),
        languageSpec("da","Dansk(丹麦语)","da"),
        languageSpec("fi","Suomi(芬兰语)","fi"),
        languageSpec("cs","Čeština(捷克语)","cs"),
        languageSpec("ro","Limba română(罗马尼亚语)","ro"),
        languageSpec("sv","Svenska(瑞典语)","sv"),
        languageSpec("hu","Magyar(匈牙利语)","hu"),
        languageSpec("vi","Việt Nam(越南语)","vi"),
        languageSpec("id","Indonesia(印度尼西亚语)","id"),
        languageSpec("ca","Català(加泰罗尼亚语)","ca"),
        languageSpec("hr","hrvatski(克罗地亚语)","hr"),
        languageSpec("hi","हिंदी(印地语)","hi"),
        languageSpec("ms","Melayu(马来语)","ms"),
        languageSpec("nb","Norsk(挪威语)","nb"),
        languageSpec("sk","slovenčina(斯洛伐克语)","sk"),
        languageSpec("tr","Türkçe(土耳其语)","tr"),
        languageSpec("ar","العربية (الإمارات)","ar"),
        languageSpec("ar-EG","العربية(مصر)(阿拉伯语 - 埃及)","ar-EG"),
        languageSpec("he","עברית(希伯来语)","he"),
        languageSpec("km","\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6\u17d4(高棉语)","km"),
        languageSpec("sq","Shqiperia(阿尔巴尼亚语)","sq"),
        languageSpec("am","\u12a2\u1275\u12ee\u1335\u12eb(阿姆哈拉语)","am"),
        languageSpec("hy","Հայաստան(亚美尼亚语)","hy"),
        languageSpec("az","Azərbaycan(阿塞拜疆语)","az"),
        languageSpec("bn","বাংলা(বাংলা)","bn"),
        languageSpec("bg","български(保加利亚语)","bg"),
        languageSpec("et","Eestlane(爱沙尼亚语)","et"),
        languageSpec("fil","Pilipino(菲律宾语)","fil"),
        languageSpec("gu","ગુજરાતી (古吉拉特语)","gu"),
        languageSpec("my","မြန်မာ(缅甸语)","my"),
        languageSpec("bs","Bosna(波斯尼亚语)","bs"),
        languageSpec("is","Ísland(冰岛语)","is"),
        languageSpec("ga","Gaeilge(爱尔兰语)","ga"),
        languageSpec("kn","ಕನ್ನಡ(卡纳达语)","kn"),
        languageSpec("kk","Қазақстан(哈萨克语)","kk"),
        languageSpec("lo","ລາວ(老挝语)","lo"),
        languageSpec("lv","Latvietis(拉脱维亚语)","lv"),
        languageSpec("lt","Lietuva(立陶宛语)","lt"),
        languageSpec("mt","Malti(马耳他语)","mt"),
        languageSpec("ml","ഇന്ത്യ(马拉雅拉姆语)","ml"),
        languageSpec("mr","भारत(马拉地语)","mr"),
        languageSpec("mn-Cyrl","\u041a\u0438\u0440\u0438\u043b\u043b \u0431\u0438\u0447\u0438\u0433(蒙古语)","mn-Cyrl"),
        languageSpec("ne","नेपाल(尼泊尔语)","ne"),
        languageSpec("fa","ایران(波斯语)","fa"),
        languageSpec("pa","ਭਾਰਤ(旁遮普语)","pa"),
        languageSpec("sr-Latn","Србија(塞尔维亚语)","sr-Latn"),
        languageSpec("si","\u0dc1\u0dca\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0(僧伽罗语)","si"),
        languageSpec("sl","Slovenija(斯洛文尼亚语)","sl"),
        languageSpec("sw","Kenya(斯瓦希里语-肯尼亚)","sw"),
        languageSpec("ta","இந்தியா","ta"),
        languageSpec("te","భారతదేశం(泰卢固语)","te"),
        languageSpec("uk","Україна(乌克兰语)","uk"),
        languageSpec("ur","ہندوستان","ur"),
        languageSpec("ug","ئۇيغۇر تىلى(维吾尔语)","ug"),
        languageSpec("gl-ES","Galego(加利西亚语)","gl-ES"),
        languageSpec("ka-GE","საქართველო(格鲁吉亚语)","ka-GE"),
        languageSpec("ps-AF","پښتو(普什图语)","ps-AF"),
        languageSpec("so-SO","Soomaalida(索马里语)","so-SO"),
        languageSpec("bs-BA","Bosanski(波斯尼亚语)","bs-BA"),
        languageSpec("cy-GB","Cymreig(威尔士语)","cy-GB")
    )
    /**
     * Matched against the raw spec code with exact, case-sensitive equality, so entries here must
     * be spelled exactly as in microsoftRealtimeSpecs.
     */
    private val microsoftRealtimeTranslationSourceBlockedCodes = setOf("wuu-CN", "jv-ID")

    /**
     * Returns the full transcription list for the chosen branch with exactly the entries that
     * match the stored choice flagged; the list is mutable so the caller can change it in place.
     */
    fun getRealtimeTranscriptionOptions(
        context: Context,
        useMicrosoft: Boolean
    ): MutableList<CommonEnum> {
        val specs = if (useMicrosoft) microsoftRealtimeSpecs else aliRealtimeTranscriptionSpecs
        // Already resolved to a table code or a default, so at most the matching entry is flagged;
        // a raw fallback that is not in the table flags none.
        val selectedCode = getSelectedRealtimeTranscriptionCode(context, useMicrosoft)
        // Both sides go through normalizeCode so a case or underscore difference does not hide the
        // selection, for example "zh_cn" still flags "zh-CN".
        return specs.map { spec ->
            CommonEnum(
                spec.code,
                buildDisplayName(spec, currentAppLocale(context)),
                normalizeCode(spec.code) == normalizeCode(selectedCode)
            )
        }.toMutableList()
    }

    /**
     * Uses the Microsoft realtime table as its list; the context is used only to pick the locale
     * for display names.
     */
    fun getMicrosoftFileTranscriptionOptions(context: Context): MutableList<CommonEnum> {
        val selectedCode = getSelectedMicrosoftFileTranscriptionCode()
        return microsoftRealtimeSpecs.map { spec ->
            CommonEnum(
                spec.code,
                buildDisplayName(spec, currentAppLocale(context)),
                normalizeCode(spec.code) == normalizeCode(selectedCode)
            )
        }.toMutableList()
    }

    /**
     * Returns the table's own spelling of the stored code, for example a stored "ja-jp" comes back
     * as "ja-JP"; a missing or unknown value returns the fallback unchecked against the table.
     */
    fun getSelectedMicrosoftFileTranscriptionCode(fallback: String = "zh-CN"): String {
        val saved = PreferencesUtils.getInstance()
            .getString(PREF_FILE_TRANSCRIPTION_MICROSOFT)
        return microsoftRealtimeSpecs.firstOrNull { normalizeCode(it.code) == normalizeCode(saved) }?.code
            ?: fallback
    }

    /**
     * Stores the table spelling of the code; an unknown code is replaced by the default fallback
     * "zh-CN" before saving, so it overwrites the earlier choice.
     */
    fun saveSelectedMicrosoftFileTranscriptionCode(code: String) {
        val normalized = normalizeMicrosoftFileTranscriptionCode(code)
        if (normalized.isBlank()) return
        PreferencesUtils.getInstance()
            .putString(PREF_FILE_TRANSCRIPTION_MICROSOFT, normalized)
    }

    /**
     * Maps any case or underscore variant to the Microsoft table's spelling, for example "en_gb"
     * becomes "en-GB"; null, blank or unlisted input gives the fallback.
     */
    fun normalizeMicrosoftFileTranscriptionCode(code: String?, fallback: String = "zh-CN"): String {
        val normalized = normalizeCode(code)
        return microsoftRealtimeSpecs.firstOrNull { normalizeCode(it.code) == normalized }?.code
            ?: fallback
    }

    /**
     * Resolves in three steps: the stored value if it matches a table entry, then the fallback if
     * it matches one, then the raw fallback; the context parameter is not read.
     */
    fun getSelectedRealtimeTranscriptionCode(
        context: Context,
        useMicrosoft: Boolean,
        fallback: String = if (useMicrosoft) "zh-CN" else "zh"
    ): String {
        val saved = PreferencesUtils.getInstance()
            .getString(if (useMicrosoft) PREF_REALTIME_TRANSCRIPTION_MICROSOFT else PREF_REALTIME_TRANSCRIPTION_ALI)
        val specs = if (useMicrosoft) microsoftRealtimeSpecs else aliRealtimeTranscriptionSpecs
        // The Ali branch compares through normalizeAliyunRealtimeTranscriptionCode so aliases
        // collapse to table codes; for example a stored "en-US" or "eng-usa" becomes "en" and
        // selects the "en" entry.
        val normalizedSaved = if (useMicrosoft) normalizeCode(saved) else normalizeAliyunRealtimeTranscriptionCode(saved)
        // For Ali an empty stored value already normalizes to "zh" here, so a fresh install
        // resolves to the "zh" entry in the first step.
        val normalizedFallback = if (useMicrosoft) normalizeCode(fallback) else normalizeAliyunRealtimeTranscriptionCode(fallback)
        // The same normalizer is applied to the table codes, so both sides share one spelling; for
        // the dialect codes, "zh-CN-sichuan" falls through to normalizeAliyunCode and compares as
        // "zh-cn-sichuan".
        return specs.firstOrNull { (if (useMicrosoft) normalizeCode(it.code) else normalizeAliyunRealtimeTranscriptionCode(it.code)) == normalizedSaved }?.code
            ?: specs.firstOrNull { (if (useMicrosoft) normalizeCode(it.code) else normalizeAliyunRealtimeTranscriptionCode(it.code)) == normalizedFallback }?.code
            ?: fallback
    }

    /**
     * Stores the normalized form rather than the table spelling, for example "en" for an Ali
     * "en-US" and "zh-cn" for Microsoft "zh-CN"; reads normalize both sides again, so this
     * round-trips.
     */
    fun saveSelectedRealtimeTranscriptionCode(useMicrosoft: Boolean, code: String) {
        val normalized = if (useMicrosoft) normalizeCode(code) else normalizeAliyunRealtimeTranscriptionCode(code)
        // A blank result skips the write, so the previous choice stays in place; for Ali this
        // never triggers because empty input normalizes to "zh".
        if (normalized.isBlank()) return
        PreferencesUtils.getInstance()
            .putString(if (useMicrosoft) PREF_REALTIME_TRANSCRIPTION_MICROSOFT else PREF_REALTIME_TRANSCRIPTION_ALI, normalized)
    }

    /**
     * Returns an empty string only when the resolved code, which can be a raw fallback, has no
     * table entry.
     */
    fun getSelectedRealtimeTranscriptionDisplayName(context: Context, useMicrosoft: Boolean): String {
        val code = getSelectedRealtimeTranscriptionCode(context, useMicrosoft)
        val specs = if (useMicrosoft) microsoftRealtimeSpecs else aliRealtimeTranscriptionSpecs
        // The resolved code is a table code or the fallback, so plain normalizeCode is enough here
        // to find it again.
        return specs.firstOrNull { normalizeCode(it.code) == normalizeCode(code) }?.let {
            buildDisplayName(it, currentAppLocale(context))
        }.orEmpty()
    }

    /**
     * For Microsoft the list is the realtime table minus the blocked codes and ignores the target;
     * for Ali it keeps only sources that can translate into the selected target, in table order.
     */
    fun getRealtimeTranslationSourceOptions(
        context: Context,
        useMicrosoft: Boolean,
        selectedSourceCode: String?,
        selectedTargetCode: String?
    ): MutableList<CommonEnum> {
        val specs = if (useMicrosoft) {
            microsoftRealtimeSpecs.filter { it.code !in microsoftRealtimeTranslationSourceBlockedCodes }
        } else {
            // Maps aliases to Ali translation spelling, for example "zh-Hans" to "zh" and "no" to
            // "nb"; a null target becomes blank and disables the filter.
            val normalizedTargetCode = normalizeAliyunCode(selectedTargetCode)
            // Because no source lists itself as a target, a target of "en" removes "en" from the
            // sources; a target with no match among the table codes, such as "en-us", matches no
            // value and leaves the list empty.
            aliyunRealtimeTranslationSupportMap.keys
                .filter { sourceCode ->
                    normalizedTargetCode.isBlank() ||
                        aliyunRealtimeTranslationSupportMap[sourceCode].orEmpty().contains(normalizedTargetCode)
                }
                .let(::orderedAliyunRealtimeTranslationSpecs)
        }
        return specs.map { spec ->
            CommonEnum(
                spec.code,
                buildDisplayName(spec, currentAppLocale(context)),
                normalizeCode(spec.code) == normalizeCode(selectedSourceCode)
            )
        }.toMutableList()
    }

    /**
     * Delegates the list to getRealtimeTranslationTargetSpecs, so the Ali targets exclude the
     * source and an Ali source that is unknown gives an empty list.
     */
    fun getRealtimeTranslationTargetOptions(
        context: Context,
        useMicrosoft: Boolean,
        selectedSourceCode: String?,
        selectedTargetCode: String?
    ): MutableList<CommonEnum> {
        val specs = getRealtimeTranslationTargetSpecs(useMicrosoft, selectedSourceCode)
        return specs.map { spec ->
            CommonEnum(
                spec.code,
                buildDisplayName(spec, currentAppLocale(context)),
                normalizeCode(spec.code) == normalizeCode(selectedTargetCode)
            )
        }.toMutableList()
    }

    /**
     * Ali uses the bare "zh" spelling while Microsoft uses the regional "zh-CN", matching how each
     * branch spells its table codes.
     */
    fun getDefaultRealtimeTranslationSourceCode(useMicrosoft: Boolean): String {
        return if (useMicrosoft) "zh-CN" else "zh"
    }

    fun getDefaultRealtimeTranslationTargetCode(useMicrosoft: Boolean): String {
        return if (useMicrosoft) "en" else "en"
    }

    /**
     * Checks the source against the branch's source list using plain normalizeCode and returns the
     * table spelling, or the branch default when nothing matches.
     */
    fun normalizeRealtimeTranslationSourceCode(useMicrosoft: Boolean, code: String?): String {
        val specs = if (useMicrosoft) {
            microsoftRealtimeSpecs.filter { it.code !in microsoftRealtimeTranslationSourceBlockedCodes }
        } else {
            aliRealtimeTranslationSpecs
        }
        // No Ali alias mapping happens here, so an Ali "zh-CN" matches nothing and returns the
        // default "zh", while an Ali "en-US" also returns "zh".
        val normalizedCode = normalizeCode(code)
        return specs.firstOrNull { normalizeCode(it.code) == normalizedCode }?.code
            ?: getDefaultRealtimeTranslationSourceCode(useMicrosoft)
    }

    /**
     * Keeps the target if the source's target list contains it, otherwise picks the list's first
     * entry, and uses the branch default only when the list is empty.
     */
    fun normalizeRealtimeTranslationTargetCode(
        useMicrosoft: Boolean,
        sourceCode: String?,
        targetCode: String?
    ): String {
        val specs = getRealtimeTranslationTargetSpecs(useMicrosoft, sourceCode)
        val normalizedCode = normalizeCode(targetCode)
        // For Microsoft a target of "EN" matches "en", but "en-US" matches no entry and falls to
        // the first one, "ja"; for Ali with source "zh" and target "zh", the first other entry,
        // "en", is chosen.
        return specs.firstOrNull { normalizeCode(it.code) == normalizedCode }?.code
            ?: specs.firstOrNull()?.code
            ?: getDefaultRealtimeTranslationTargetCode(useMicrosoft)
    }

    /**
     * Collapses regional and script variants to a bare language code, for example "en_GB" to "en",
     * "zh-TW" to "zh" and "zh-HK" to "yue".
     */
    fun normalizeMicrosoftTtsCode(code: String?): String {
        // Only the switch uses the normalized form; unlisted codes reach the else branch and come
        // back exactly as passed, with their original case and underscores, and null becomes an
        // empty string.
        return when (normalizeCode(code)) {
            "zh-cn" -> "zh"
            "zh-hk" -> "yue"
            "yue-hk" -> "yue"
            "zh-hans" -> "zh"
            "zh-hant" -> "zh"
            "zh-tw" -> "zh"
            "yue" -> "yue"
            "en", "en-us", "en-gb", "en-au", "en-ca", "en-in", "en-sg", "en-za", "en-ie", "en-nz",
            "en-ph", "en-hk", "en-ke", "en-ng", "en-tz", "en-gh" -> "en"
            "ja", "ja-jp" -> "ja"
            "ko", "ko-kr" -> "ko"
            "fr", "fr-fr", "fr-ca", "fr-be", "fr-ch" -> "fr"
            "es", "es-es", "es-us", "es-ar", "es-bo", "es-cl", "es-co", "es-cr", "es-cu",
            "es-do", "es-ec", "es-gq", "es-gt", "es-hn", "es-ni", "es-pa", "es-pe", "es-pr",
            "es-py", "es-sv", "es-uy", "es-ve" -> "es"
            "pt", "pt-br", "pt-pt" -> "pt"
            "de", "de-de", "de-at", "de-ch" -> "de"
            "it", "it-it" -> "it"
            "ru", "ru-ru" -> "ru"
            "ar", "ar-eg" -> "ar"
            "hi", "hi-in" -> "hi"
            "th", "th-th" -> "th"
            "vi", "vi-vn" -> "vi"
            "id", "id-id" -> "id"
            "tr", "tr-tr" -> "tr"
            "nl", "nl-nl", "nl-be" -> "nl"
            "da", "da-dk" -> "da"
            "ms", "ms-my" -> "ms"
            "ur", "ur-pk", "ur-in" -> "ur"
            else -> code.orEmpty()
        }
    }

    /**
     * For Ali the source is mapped to translation spelling before the map lookup, for example
     * "zh-CN" becomes "zh"; a source that is missing or unknown finds no key and gives an empty
     * list.
     */
    private fun getRealtimeTranslationTargetSpecs(useMicrosoft: Boolean, sourceCode: String?): List<LanguageSpec> {
        return if (useMicrosoft) {
            microsoftRealtimeTranslationTargetSpecs
        } else {
            val normalizedSource = normalizeAliyunCode(sourceCode)
            aliyunRealtimeTranslationSupportMap[normalizedSource]
                .orEmpty()
                .let(::orderedAliyunRealtimeTranslationSpecs)
        }
    }

    /**
     * Turns codes back into specs in the order of the input list, dropping any code that is not in
     * the translation table.
     */
    private fun orderedAliyunRealtimeTranslationSpecs(codes: List<String>): List<LanguageSpec> {
        // Rebuilt on every call; keys use the same normalizeAliyunCode as the lookup, so alias
        // spellings in the input still find their spec.
        val specMap = aliRealtimeTranslationSpecs.associateBy { normalizeAliyunCode(it.code) }
        return codes.mapNotNull { specMap[normalizeAliyunCode(it)] }
    }

    /**
     * Shows the label with any trailing parenthesised note removed, followed by the system's name
     * for the locale tag when that adds something; for example "Deutsch" with tag "de-DE" in an
     * English locale gives "Deutsch (German (Germany))".
     */
    private fun buildDisplayName(spec: LanguageSpec, currentLocale: Locale): String {
        val legacyName = removeTrailingExplanation(spec.legacyName)
        val localizedName = toLocalizedLanguageName(spec.displayLocale, currentLocale)
        // Shows the bare label when the system gives no name or the same text, so the label never
        // appears twice.
        return if (localizedName.isBlank() || localizedName == legacyName) {
            legacyName
        } else {
            "$legacyName ($localizedName)"
        }
    }

    /**
     * Removes a final parenthesised part, for example "English(USA)" becomes "English"; text with
     * no parentheses, or whose last character is not ')', is only trimmed.
     */
    private fun removeTrailingExplanation(value: String): String {
        val trimmed = value.trim()
        val start = trimmed.lastIndexOf('(')
        val end = trimmed.lastIndexOf(')')
        // start > 0 keeps labels that begin with '(' intact, because stripping them would leave an
        // empty string; start < end rejects a stray ')' that comes before the last '('.
        return if (start > 0 && end == trimmed.length - 1 && start < end) {
            trimmed.substring(0, start).trimEnd()
        } else {
            trimmed
        }
    }

    /**
     * Returns an empty string for a blank tag and the raw tag when Locale cannot parse a language
     * from it, otherwise the system's name in the app locale.
     */
    private fun toLocalizedLanguageName(value: String, currentLocale: Locale): String {
        if (value.isBlank()) {
            return ""
        }
        val locale = Locale.forLanguageTag(value)
        val language = locale.language
        if (language.isBlank()) {
            return value
        }
        // Tags with a region or variant use the full display name, for example "en-US" gives
        // "English (United States)", while bare tags such as "ja" give only "Japanese".
        return if (value.contains("-")) {
            locale.getDisplayName(currentLocale)
        } else {
            locale.getDisplayLanguage(currentLocale)
        }
    }

    /**
     * Uses the first locale of the resources' configuration, so names follow the app's current
     * language, and falls back to the JVM default if that entry is null.
     */
    private fun currentAppLocale(context: Context): Locale {
        return context.resources.configuration.locales[0] ?: Locale.getDefault()
    }

    /**
     * Builds a spec with named arguments so the three same-typed strings cannot be swapped by
     * position.
     */
    private fun languageSpec(code: String, legacyName: String, displayLocale: String): LanguageSpec {
        return LanguageSpec(
            code = code,
            legacyName = legacyName,
            displayLocale = displayLocale
        )
    }

    /**
     * Null becomes "", so every caller can compare optional codes; for example " zh_CN" becomes
     * "zh-cn". Locale.ROOT keeps lowercasing the same whatever the device language is.
     */
    private fun normalizeCode(code: String?): String {
        return code.orEmpty().trim().replace('_', '-').lowercase(Locale.ROOT)
    }

    /**
     * Maps aliases onto the Ali translation table spelling, for example "zh-cn" to "zh", "no" to
     * "nb" and "tl-ph" to "fil"; anything else is returned normalized but otherwise unchanged.
     */
    private fun normalizeAliyunCode(code: String?): String {
        return when (normalizeCode(code)) {
            "zh-cn" -> "zh"
            "zh-hk" -> "yue"
            "yue-hk" -> "yue"
            "zh-hans" -> "zh"
            "no",
            "nb", "nb-no" -> "nb"
            "tl", "tl-ph" -> "fil"
            else -> normalizeCode(code)
        }
    }

    /**
     * Maps BCP-47 and three-letter forms to the Ali transcription table spelling, for example
     * "cmn-hans-cn" to "zh" and "spa-esp" to "es". Note that "nb" maps to "no" here because the
     * transcription table uses "no", the opposite of normalizeAliyunCode. "auto" and empty input
     * both give "zh", and unmatched codes go on to normalizeAliyunCode.
     */
    fun normalizeAliyunRealtimeTranscriptionCode(code: String?): String {
        return when (normalizeCode(code)) {
            "en-us", "eng-usa" -> "en"
            "en-gb", "eng-gbr" -> "en"
            "yue-hk", "zh-hk" -> "yue"
            "yue", "zh-yue" -> "yue"
            "zh-cn", "zh", "cmn-cn", "cmn-hans-cn", "zh-hans" -> "zh"
            "en" -> "en"
            "ja-jp", "jpn-jpn", "ja" -> "ja"
            "ko-kr", "kor-kor", "ko" -> "ko"
            "fr-fr", "fra-fra", "fr" -> "fr"
            "de-de", "deu-deu", "de" -> "de"
            "es-es", "spa-esp", "es-419", "es" -> "es"
            "it-it", "ita-ita", "it" -> "it"
            "vi-vn", "vi" -> "vi"
            "pt-br", "pt-pt", "pt" -> "pt"
            "id-id", "id" -> "id"
            "ms-my", "ms" -> "ms"
            "ru-ru", "rus-rus", "ru" -> "ru"
            "th-th", "th" -> "th"
            "tr-tr", "tr" -> "tr"
            "hi-in", "hi" -> "hi"
            "ar-sa", "ar-eg", "ar-ae", "ar" -> "ar"
            "cs-cz", "cs" -> "cs"
            "da-dk", "da" -> "da"
            "fi-fi", "fi" -> "fi"
            "is-is", "is" -> "is"
            "nb-no", "nb", "no" -> "no"
            "sv-se", "sv" -> "sv"
            "pl-pl", "pl" -> "pl"
            "uk-ua", "uk" -> "uk"
            "fil-ph", "tl-ph", "fil", "tl" -> "fil"
            "auto", "" -> "zh"
            else -> normalizeAliyunCode(code)
        }
    }

    /**
     * code is what gets stored and returned, legacyName is the fixed label, and displayLocale is
     * the tag used only to get a system-localized name; code and displayLocale may differ, as with
     * "zh-HK" named through "yue-HK".
     */
    private data class LanguageSpec(
        val code: String,
        val legacyName: String,
        val displayLocale: String
    )
}
