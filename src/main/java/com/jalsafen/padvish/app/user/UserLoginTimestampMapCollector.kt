/*
 * Reads the login timestamp from each preferences snapshot and emits null in place of the -1
 * default, so a stored -1 also reads as null.
 */
package com.jalsafen.padvish.app.user

import android.content.SharedPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserLoginTimestampMapCollector(private val downstream: FlowCollector<Long?>) :
    FlowCollector<SharedPreferences> {

    override suspend fun emit(value: SharedPreferences) {
        val timestamp = value.getLong("UserInfoStore.user-login-ts-long", -1).takeIf { it != -1L }
        downstream.emit(timestamp)
    }
}
