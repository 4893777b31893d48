/*
 * Declares the registration call: it posts a RegistrationRequest as the request body and delivers
 * a RegistrationResponseWrapper response through a Kotlin suspend-style Continuation.
 */
package com.jalsafen.padvish.app.server.login;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface LoginApi {
    @POST("api/android/verificationenduser/verifyenduser/")
    Object register(
            @Body RegistrationRequest registerRequest,
            Continuation<? super Response<RegistrationResponseWrapper>> continuation);
}
