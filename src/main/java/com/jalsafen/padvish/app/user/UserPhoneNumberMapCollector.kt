/*
 * Reads the phone number from each preferences snapshot and emits it downstream, or null when the
 * key is absent.
 */
package com.jalsafen.padvish.app.user

import android.content.SharedPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserPhoneNumberMapCollector(private val downstream: FlowCollector<String?>) :
    FlowCollector<SharedPreferences> {

    override suspend fun emit(value: SharedPreferences) {
        val phoneNumber = value.getString("UserInfoStore.user-phone-number", null)
        downstream.emit(phoneNumber)
    }
}
