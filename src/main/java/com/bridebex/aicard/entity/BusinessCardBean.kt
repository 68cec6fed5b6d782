/*
 * Holds one business card's profile text, styling choices and module list, plus two mutable flags
 * for selection and default state, and is Serializable so the whole card can travel through Java
 * serialization.
 */
package com.bridebex.aicard.entity

import java.io.Serializable

/**
 * isChecked and isDefault are vars with false defaults, so callers may omit them, yet they still
 * take part in equals, hashCode and copy.
 */
data class BusinessCardBean(
    val address: String,
    val avatar: String,
    val avatarBorderColor: String,
    val backgroundImage: String,
    val company: String,
    val email: String,
    val fontFamily: String,
    val hometown: String,
    val introduction: String,
    val language: String,
    val line: String,
    val id: Int,
    val modules: List<Any>,
    val name: String,
    val phone: String,
    val position: String,
    val templateId: String,
    val title: String,
    val university: String,
    val userId: String,
    val wechatQr: String,
    val whatsapp: String,
    var isChecked:Boolean=false,
    var isDefault:Boolean=false
): Serializable {
    companion object {
        /**
         * 直列化データのバージョンを表すID。
         */
        private const val serialVersionUID: Long = 1
    }
}
