/*
 * A cold flow: each collect re-collects upstream through a fresh FetchAndSaveCollector, yielding
 * one Boolean per entity.
 */
package com.bridebex.aicard.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FetchAndSaveFlow(
	private val upstream: Flow<UploadEntity>,
	private val service: PollingService,
) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(FetchAndSaveCollector(collector, service))
	}
}
