package com.bridebex.aicard.entity

/**
 * Value of LoginViewModel.smsLiveData (email verification code sent).
 */
class SMSBean
