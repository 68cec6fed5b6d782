/*
 * Extensions that normalize a UserInfo and choose the name and avatar to show. toSafeUserInfo
 * turns null string fields into empty strings. mergeWithLocalProfile applies it to both the server
 * and local records, then fills blank name and avatar fields from the local one. displayName and
 * displayAvatar use the same blank checks but never look at a local record.
 */
package com.bridebex.aicard.entity

/**
 * 将可能为空的字符串字段替换为空字符串，其余字段原样保留
 */
fun UserInfo.toSafeUserInfo(): UserInfo {
    // Only the fields written with ?: "" change: null becomes an empty string, and any other
    // value, even a blank one, is kept.
    return copy(
        appleOpenid = appleOpenid ?: "",
        avatarUrl = avatarUrl ?: "",
        createdAt = createdAt ?: "",
        currentTranscriptionMinutes = currentTranscriptionMinutes ?: "",
        memberTranscriptionMinutes = memberTranscriptionMinutes ?: "",
        delStatus = delStatus ?: "",
        email = email ?: "",
        gender = gender ?: "",
        googleOpenid = googleOpenid ?: "",
        id = id ?: "",
        nickname = nickname ?: "",
        password = password ?: "",
        subscription = subscription,
        updatedAt = updatedAt ?: "",
        phoneNumber = phoneNumber ?: "",
        account = account,
        address = address,
        age = age,
        avatar = avatar,
        birthDay = birthDay,
        chatRoomId = chatRoomId,
        earthEngine = earthEngine,
        enterpriseId = enterpriseId,
        equipmentCode = equipmentCode,
        height = height,
        loginTime = loginTime,
        passWd = passWd,
        playerId = playerId,
        registerType = registerType,
        skinColor = skinColor,
        skipGuide = skipGuide,
        status = status,
        targetSleep = targetSleep,
        targetStep = targetStep,
        targetWeight = targetWeight,
        token = token,
        unit = unit,
        weight = weight,
        boundExistingAccount = boundExistingAccount
    )
}

/**
 * 合并服务端数据与本地 UserInfo，补齐昵称、头像等字段
 */
fun UserInfo.mergeWithLocalProfile(local: UserInfo?): UserInfo {
    val s = toSafeUserInfo()
    // A null local record leaves l null, so every local fallback below is skipped.
    val l = local?.toSafeUserInfo()
    // Fallback order is server nickname, local nickname, server email, server account, then
    // "Google" if a Google openid exists, else empty. For example, a server "" with a local "Amy"
    // gives "Amy".
    val mergedNickname =
        s.nickname.takeIf { it.isNotBlank() }
            ?: l?.nickname?.takeIf { it.isNotBlank() }
            ?: s.email.takeIf { it.isNotBlank() }
            ?: s.account?.takeIf { it.isNotBlank() }
            ?: if (!s.googleOpenid.isNullOrBlank()) "Google" else ""
    // avatar can stay null when neither record has one, while avatarUrl falls back to "" at worst.
    return s.copy(
        nickname = mergedNickname,
        avatar = s.avatar?.takeIf { it.isNotBlank() } ?: l?.avatar,
        avatarUrl = s.avatarUrl.takeIf { it.isNotBlank() } ?: l?.avatarUrl ?: ""
    )
}

/** 展示用昵称 */
fun UserInfo.displayName(): String =
    nickname.takeIf { it.isNotBlank() }
        ?: email.takeIf { it.isNotBlank() }
        ?: account?.takeIf { it.isNotBlank() }
        ?: if (!googleOpenid.isNullOrBlank()) "Google" else ""

/** 展示用头像 URL */
fun UserInfo.displayAvatar(): String =
    avatar?.takeIf { it.isNotBlank() }
        ?: avatarUrl.takeIf { it.isNotBlank() }
        ?: ""
