package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import ea.b_2

@Keep
data class RegistrationRequest(
        @b_2("phoneNumber") val phoneNumber: String,
        @b_2("registrationCode") val registrationCode: String?,
        @b_2("smsToken") val smsToken: String?
)
