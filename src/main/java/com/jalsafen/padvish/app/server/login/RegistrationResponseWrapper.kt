package com.jalsafen.padvish.app.server.login

import androidx.annotation.Keep
import ea.b_2

/**
 * Built without a status, the wrapper defaults to Rejected, never to success; result and message
 * default null.
 */
@Keep
data class RegistrationResponseWrapper(
    @b_2("status") val status: ResponseStatus? = ResponseStatus.Rejected,
    @b_2("result") val result: RegistrationResponse? = null,
    @b_2("message") val message: String? = null
)
