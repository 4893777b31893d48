/*
 * Maps a stream of preferences snapshots to the stored user GUID by wrapping each collector in
 * UserGuidMapCollector.
 */
package com.jalsafen.padvish.app.user

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserGuidFlow(private val upstream: Flow<SharedPreferences>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(UserGuidMapCollector(collector))
    }
}
