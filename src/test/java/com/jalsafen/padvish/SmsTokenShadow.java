package com.jalsafen.padvish;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's app-specific SMS tokens, which Robolectric's SMS service lacks ("Sms is
 * not supported"): createAppSpecificSmsToken hands out an 11-character token, as the phone does,
 * and keeps its PendingIntent, which the phone sends with an incoming SMS that carries the token.
 * Tests use it through @Config(shadows = SmsTokenShadow.class).
 */
@Implements(SmsManager.class)
public class SmsTokenShadow extends ShadowSmsManager {
    private final Map<String, PendingIntent> tokens = new HashMap<>();

    @Implementation
    protected String createAppSpecificSmsToken(PendingIntent intent) {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        String token = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        tokens.put(token, intent);
        return token;
    }

    /** The PendingIntent the phone sends for an SMS carrying the token. */
    public PendingIntent pendingIntentFor(String token) {
        return tokens.get(token);
    }
}
