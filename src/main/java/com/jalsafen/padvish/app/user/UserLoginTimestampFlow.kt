/*
 * Maps a stream of preferences snapshots to the stored login timestamp through
 * UserLoginTimestampMapCollector on each collection.
 */
package com.jalsafen.padvish.app.user

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserLoginTimestampFlow(
    private val upstream: Flow<SharedPreferences>,
) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(UserLoginTimestampMapCollector(collector))
    }
}
