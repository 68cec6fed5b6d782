/*
 * Holds one user's account record as plain immutable values, covering sign-in identifiers, profile
 * and contact details, body measurements and activity targets, transcription minutes and an
 * optional subscription.
 */
package com.bridebex.aicard.entity

/**
 * Callers must pass every field up to phoneNumber except subscription, which defaults to null; all
 * later fields are nullable but have no defaults, so each still needs an explicit argument.
 */
data class UserInfo(
    val appleOpenid: String,
    val avatarUrl: String,
    val createdAt: String,
    val currentTranscriptionMinutes: String,
    val memberTranscriptionMinutes: String,
    val delStatus: String,
    val email: String,
    val gender: String,
    val googleOpenid: String,
    val id: String,
    val nickname: String,
    val password: String,
    val subscription: Subscription? = null,
    val updatedAt: String,
    val phoneNumber: String,
    val account: String?,
    val address: String?,
    val age: String?,
    val avatar: String?,
    val birthDay: Int?,
    val chatRoomId: String?,
    val earthEngine: String?,
    val enterpriseId: Int?,
    val equipmentCode: String?,
    val height: String?,
    val loginTime: String?,
    val passWd: String?,
    val playerId: String?,
    val registerType: Int?,
    val skinColor: String?,
    val skipGuide: String?,
    val status: Int?,
    val targetSleep: String?,
    val targetStep: String?,
    val targetWeight: String?,
    val token: String?,
    val unit: String?,
    val weight: String?,
    val boundExistingAccount: Boolean?
)
