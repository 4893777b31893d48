package com.jalsafen.padvish.APLicenseManager;

import android.util.Base64;

import com.jalsafen.padvish.APUtils.APUtils;

import java.nio.charset.StandardCharsets;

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
     * The request body: the command's UTF-8 bytes in Base64, one line. The device hash is kept
     * for the reply.
     */
    public byte[] byteArrayRequestBundle(String command, byte[] deviceHash) {
        return Base64.encode(command.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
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
