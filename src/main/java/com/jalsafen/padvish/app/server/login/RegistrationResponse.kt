package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import ea.b_2

/**
 * Both fields are nullable, so callers must handle a missing verification flag or GUID.
 */
@Keep
data class RegistrationResponse(
    @b_2("verification") val verification: Boolean?,
    @b_2("GUID") val guid: String?
)
