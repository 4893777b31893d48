package com.jalsafen.padvish.APLicenseManager;

import android.util.Base64;

import com.jalsafen.padvish.APUtils.APUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Client side of the licence-server exchange: checks a serial number's form, bundles the
 * activation command for the request and unbundles the server's signed reply with the native
 * APSecureBundle, keyed by the device's hash. Whether a serial is valid only the server decides.
 */
public class APLicenseManagerConnection {

    /**
     * Whether the serial has the mask's form: X stands for a letter or digit, any other character
     * stands for itself (e.g. XXXXX-XXXXX).
     */
    public boolean ValidateSerialNumber(String mask, String serialNumber) {
        if (serialNumber == null || serialNumber.length() != mask.length()) {
            return false;
        }
        for (int i = 0; i < mask.length(); i++) {
            char expected = mask.charAt(i);
            char actual = serialNumber.charAt(i);
            if (expected == 'X' ? !Character.isLetterOrDigit(actual) || actual > 'z' : actual != expected) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request body: Base64 of the device hash followed by the command's UTF-8 bytes in RC4
     * under that hash, one line; the reply comes back in RC4 under the same hash.
     */
    public byte[] byteArrayRequestBundle(String command, byte[] deviceHash) {
        byte[] data = command.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0, t; i < 256; i++) {
            j = (j + s[i] + (deviceHash[i % deviceHash.length] & 255)) & 255;
            t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] bundle = Arrays.copyOf(deviceHash, deviceHash.length + data.length);
        for (int n = 0, a = 0, b = 0, t; n < data.length; n++) {
            a = (a + 1) & 255;
            b = (b + s[a]) & 255;
            t = s[a]; s[a] = s[b]; s[b] = t;
            bundle[deviceHash.length + n] = (byte) (data[n] ^ s[(s[a] + s[b]) & 255]);
        }
        return Base64.encode(bundle, Base64.NO_WRAP);
    }

    /**
     * The reply's text ("OK,...", "INVALIDSERIAL", "SERIALEXPIRED"), or fallback when the reply
     * does not unbundle.
     */
    public String responseUnbundle(byte[] response, byte[] deviceHash, String fallback) {
        String status = APUtils.responseUnbundle(response, deviceHash);
        return status == null ? fallback : status;
    }
}
