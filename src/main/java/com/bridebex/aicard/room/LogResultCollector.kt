/*
 * Logs every Boolean it receives at error level, without storing the results.
 */
package com.bridebex.aicard.room

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.flow.FlowCollector

private object LogResultCollector : FlowCollector<Boolean> {

	override suspend fun emit(value: Boolean) {
		LogUtils.e("处理结果: $value")
	}
}
