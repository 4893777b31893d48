/*
 * Wraps a registration result with a status and a message. Every parameter has a default, so a
 * field missing from the JSON stays Rejected or null.
 */
package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationResponseWrapper(
    @SerializedName("status") val status: ResponseStatus? = ResponseStatus.Rejected,
    @SerializedName("result") val result: RegistrationResponse? = null,
    @SerializedName("message") val message: String? = null
)
