/*
 * Registration result that Gson parses; a verification flag or GUID missing from the JSON comes
 * through as null.
 */
package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationResponse(
    @SerializedName("verification") val verification: Boolean?,
    @SerializedName("GUID") val guid: String?
)
