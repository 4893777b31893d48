/*
 * Keeps the user's phone number, GUID and login timestamp in encrypted shared preferences and
 * exposes each one as a flow. A state flow holds the preferences object, and a change listener
 * pushes a new wrapper whenever one of the three user keys changes. Each per-field flow re-reads
 * its value from every emission. Collectors first get the current values, then fresh values after
 * each matching write.
 */
package com.jalsafen.padvish.app.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.jalsafen.padvish.utilities.Utilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@SuppressLint("ApplySharedPref")
class UserInfoStore(context: Context) {

    private val sharedPrefs =
        Utilities.getEncryptedSharedPreferences(context.applicationContext)
    private val sharedPrefsFlow =
        MutableStateFlow(sharedPrefs)

    init {
        sharedPrefs.registerOnSharedPreferenceChangeListener { prefs, key ->
            // A fresh delegating instance is emitted so the state flow does not conflate it with the previous value.
            if (key in keySet) sharedPrefsFlow.update { object : SharedPreferences by prefs {} }
        }
    }

    /**
     * Removes only the three user keys, so other entries in the same preferences file are kept.
     */
    fun clearUserInfo() {
        val editor = sharedPrefs.edit()
        keySet.forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * Uses commit, so the write reaches storage before returning, unlike the apply calls
     * elsewhere.
     */
    fun setLoginTimestamp(timestamp: Long) {
        sharedPrefs.edit()
            .putLong("UserInfoStore.user-login-ts-long", timestamp)
            .commit()
    }

    fun setUserInfo(
        phoneNo: String,
        guid: String,
        timestamp: Long
    ) {
        sharedPrefs.edit()
            .putString("UserInfoStore.user-guid", guid)
            .putString("UserInfoStore.user-phone-number", phoneNo)
            .putLong("UserInfoStore.user-login-ts-long", timestamp)
            .apply()
    }

    fun userGuid(): Flow<String?> = UserGuidFlow(sharedPrefsFlow)

    fun userLoginTimestamp(): Flow<Long?> = UserLoginTimestampFlow(sharedPrefsFlow)

    fun userPhoneNumber(): Flow<String?> = UserPhoneNumberFlow(sharedPrefsFlow)

    companion object {

        private val keySet = setOf(
            "UserInfoStore.user-phone-number",
            "UserInfoStore.user-guid",
            "UserInfoStore.user-login-ts-long",
        )
    }
}
