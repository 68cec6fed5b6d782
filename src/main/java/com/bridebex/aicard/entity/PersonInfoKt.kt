/*
 * Reports whether five identity fields of a PersonInfo are all filled.
 */
@file:JvmName("PersonInfoKt")

package com.bridebex.aicard.entity

fun PersonInfo.isValidProgress1(): Boolean {
    // A null or whitespace-only value in any field makes the result false.
    return !email.isNullOrBlank() &&
           !names.isNullOrBlank() &&
           !surnames.isNullOrBlank() &&
           !birthDay.isNullOrBlank() &&
           !sex.isNullOrBlank()
}
