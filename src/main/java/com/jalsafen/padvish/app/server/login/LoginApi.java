package com.jalsafen.padvish.app.server.login;

import pd.p0_2;

import sd.a_2;
import sd.o_2;

import wb.d_2;

public interface LoginApi {
    @o_2("api/android/verificationenduser/verifyenduser/")
    Object register(
            @a_2 RegistrationRequest registerRequest,
            d_2<? super p0_2<RegistrationResponseWrapper>> continuation);
}
