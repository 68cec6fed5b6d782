/*
 * Emits every entity of the list into the collector, in order.
 */
package com.bridebex.aicard.room

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<UploadEntity>.emitTaskList(taskIds: List<UploadEntity>) {
	taskIds.forEach { emit(it) }
}
