/*
 * Reads the user GUID from each preferences snapshot and emits it downstream, or null when the key
 * is absent.
 */
package com.jalsafen.padvish.app.user

import android.content.SharedPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserGuidMapCollector(private val downstream: FlowCollector<String?>) :
    FlowCollector<SharedPreferences> {

    override suspend fun emit(value: SharedPreferences) {
        val userGuid = value.getString("UserInfoStore.user-guid", null)
        downstream.emit(userGuid)
    }
}
