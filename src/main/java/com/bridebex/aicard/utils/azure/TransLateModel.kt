/*
 * Holds one translation entry in mutable fields: the source content and its transContent, the
 * isLeft, isKeda and isLingYun flags, a language, optional code and speaker strings, an audio_url
 * and a playId.
 */
package com.bridebex.aicard.utils.azure

/**
 * Every parameter has a default, so TransLateModel() gives transId 0, false flags and null
 * strings; the generated equals and copy cover every field.
 */
data class TransLateModel(
    var transId:Long=0,
    var fromUser:String?=null,
    var content:String?=null,
    var transContent:String?=null,
    var isLeft:Boolean=false,
    var isKeda:Boolean=false,
    var isLingYun:Boolean=false,
    var language:String?=null, //语言类型

    var keda_PalyName:String?=null,
    var tts_man_capkey:String?=null,
    var tts_female_capkey:String?=null,
    var nuance_code:String?=null,
    var nuance_code_trans:String?=null,
    var sogou_translator_code:String?=null,
    var rooboLanguage : String?=null ,
    var rooboSpeaker  : String?=null ,
    var microsoft_code:String?=null  ,
    var microsoft_translator_code:String?=null  ,
    var microsoft_tts_man:String?=null  ,
    var microsoft_tts_female:String?=null  ,
    var qizhi_code:String?=null  ,
    var qizhi_dialect_code:String?=null  ,
    var qizhi_code_trans : String?=null ,
    var qizhi_dialect_code_trans : String?=null ,
    var audio_url : String?=null ,
    var yunyi_translator_code : String?=null ,
    var playId : String?=null,

    )
