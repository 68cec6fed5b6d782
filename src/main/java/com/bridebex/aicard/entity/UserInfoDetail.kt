/*
 * Holds one user's profile, device, login and registration details as a read-only value, with no
 * logic of its own.
 */
package com.bridebex.aicard.entity

/**
 * Every property is nullable and has no default, so callers must pass each one (null is allowed)
 * and handle null on read. Pairs like lastLoginIp and last_login_ip are separate properties, and
 * neither is filled from the other. Storage sizes are Strings, so callers must parse them before
 * doing arithmetic.
 */
data class UserInfoDetail(
    val address: String?,
    val appLanguage: String?,
    val appVersion: String?,
    val avatar: String?,
    val bindMacs: String?,
    val birthday: String?,
    val chatRoomId: String?,
    val deviceBrand: String?,
    val deviceSysVersion: String?,
    val email: String?,
    val facebook_openid: String?,
    val freeTime: Int?,
    val gender: Int?,
    val id: Int?,
    val lastLoginIp: String?,
    val last_login_ip: String?,
    val last_login_time: String?,
    val loginAddress: String?,
    val loginCountry: String?,
    val mark: String?,
    val mobile: String?,
    val nickname: String?,
    val password: String?,
    val qq_openid: String?,
    val registerAddress: String?,
    val registerCountry: String?,
    val registerTime: String?,
    val registerTimeStr: String?,
    val register_ip: String?,
    val register_time: String?,
    val resisterType: Int?,
    val status: Int?,
    val storageSpaceTotalSize: String?,
    val storageSpaceUsedSize: String?,
    val sumTime: Int?,
    val systemLanguage: String?,
    val systemModel: String?,
    val timeLongOther: String?,
    val timeLongZhEn: String?,
    val topTime: Int?,
    val user_level_id: String?,
    val username: String?,
    val weibo_uid: String?,
    val weixin_openid: String?
)
