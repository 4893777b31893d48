/*
 * Request body that Gson serializes for registration, carrying the phone number plus an optional
 * registration code and SMS token.
 */
package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationRequest(
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("registrationCode") val registrationCode: String?,
        @SerializedName("smsToken") val smsToken: String?
)
