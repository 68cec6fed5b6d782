package com.bridebex.aicard.utils

// 计时器的暂停、继续与重置回调
data class TimerController(
    val onPause: () -> Unit,
    val onResume: () -> Unit,
    val onReset: () -> Unit
)
