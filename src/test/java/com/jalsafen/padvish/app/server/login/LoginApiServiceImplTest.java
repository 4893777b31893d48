package com.jalsafen.padvish.app.server.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import androidx.test.core.app.ApplicationProvider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoginApiServiceImplTest {

    // Started once Robolectric's TLS provider is in place, not before the class runs.
    @Before
    public void startServers() throws Exception {
        StandIns.start();
    }

    @After
    public void stopServers() {
        StandIns.stop();
    }

    private static RegistrationResponseWrapper register(String phone, String code) throws Exception {
        LoginApi api = new LoginApiServiceImpl(ApplicationProvider.getApplicationContext()).getApiInstance();
        Response<RegistrationResponseWrapper> resp = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.register(new RegistrationRequest(phone, code, code.isEmpty() ? "token" : null), cont));
        return resp.body();
    }

    @Test
    public void phoneNumberThenCodeGivesAGuidOverThePinnedTls() throws Exception {
        assertEquals(ResponseStatus.Ok, register("09120000000", "").getStatus());
        // the stand-in's SMS: "phone: code token"
        List<String> sms = Files.readAllLines(new File(StandIns.DIR, "sms.txt").toPath());
        String code = sms.get(sms.size() - 1).split(" ")[1];
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        assertEquals(ResponseStatus.Rejected, register("09120000000", wrong).getStatus());
        RegistrationResponseWrapper ok = register("09120000000", code);
        assertEquals(ResponseStatus.Ok, ok.getStatus());
        assertNotNull(ok.getResult().getGuid());
    }
}
