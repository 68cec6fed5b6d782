/*
 * For each upload entity, forwards the Boolean from fetchAndSaveItem to the downstream collector.
 */
package com.bridebex.aicard.room

import kotlinx.coroutines.flow.FlowCollector

internal class FetchAndSaveCollector(
	private val downstream: FlowCollector<Boolean>,
	private val service: PollingService,
) : FlowCollector<UploadEntity> {

	override suspend fun emit(value: UploadEntity) {
		// Items run one at a time, since the next waits on this call.
		val result = service.fetchAndSaveItem(value)
		downstream.emit(result)
	}
}
