/*
 * Security helpers: hex encoding, hashing, a device identifier derived from the secure ANDROID_ID
 * setting, a Jetpack Security master key, and an SSLContext that trusts one bundled CA.
 * deviceIdGenerator chains getPhoneIMEI, hashGenerator and byteToHexString to format a dashed ID.
 * getPhoneIMEIStringBase64 packs the same ID string into bytes before Base64 encoding.
 * trustCertificates reads a certificate from a raw resource and does not use the other helpers.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.jalsafen.padvish.modules.logging.APLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import androidx.security.crypto.MasterKey;

public abstract class SecurityUtilities {

    /**
     * Each byte becomes exactly two lowercase hex digits. Adding 0x100 forces a three-digit result
     * whose leading 1 is dropped, so 0x0a becomes 0x10a, then "10a", then "0a"; the & 0xff stops
     * negative bytes from sign-extending.
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte aByte : bytes) {
            buf.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }

    /**
     * Returns null if preparing or building the key fails.
     */
    public static MasterKey generateLicenseMasterKey(Context context){
        MasterKey masterKey = null;
        try {
            // The key uses the AES-256-GCM scheme and is usable without the user authenticating
            // first.
            MasterKey.Builder licenseKeyBuilder = new MasterKey.Builder(context);
            licenseKeyBuilder.setUserAuthenticationRequired(false);
            licenseKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            masterKey = licenseKeyBuilder.build();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            APLogger.error("SecurityUtilities","Generating PWS license master secret key failed");
        }
        return masterKey;
    }

    /**
     * Pads the ID to an even length with '0', then packs each pair of characters into one byte as
     * (first - '0') * 16 + (second - '0'); for example, "12" gives 1*16+2 = 0x12. The packed bytes
     * go into an 8-byte buffer, and bytes left unwritten stay zero.
     */
    public static String getPhoneIMEIStringBase64(Context context) {
        String strImei = getPhoneIMEI(context);
        byte[] ivBytes = new byte[8];
        if(strImei != null && strImei.length() % 2 != 0) {
            strImei += "0";
        }
        if (strImei!=null) {
            for (int i = 0, j = 0; i < strImei.length(); j++, i += 2) {
                ivBytes[j] = (byte)(((strImei.charAt(i) - 48) * 16) + ((strImei.charAt(i+1)) - 48));
            }
        }
        // Base64.DEFAULT ends its output with a newline, which trim removes.
        byte[] encoded = Base64.encode(ivBytes,Base64.DEFAULT);
        return new String(encoded).trim();
    }

    public static String getPhoneIMEI(Context context) {
        String _imei = null;
        if (TextUtils.isEmpty(_imei)) {
            // The identifier is the ANDROID_ID value from secure settings.
            _imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return _imei;
    }

    /**
     * Digests the UTF-8 bytes of input with the named algorithm, such as "MD5". It returns null
     * when the platform has no such algorithm, so callers check for null.
     */
    public static byte[] hashGenerator(String input, String type) {
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            return md.digest(input.getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a TLS SSLContext whose only trust anchor is the single X.509 certificate in the given
     * raw resource, loaded into an empty in-memory key store under the alias ca. Any failure is
     * logged and null is returned, and the resource stream is closed in the finally block either
     * way.
     */
    public static SSLContext trustCertificates(Context context, int certificatesFileId) {
        SSLContext sslContext = null;
        InputStream caInput = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Resources resources = context.getResources();
            caInput = new BufferedInputStream(resources.openRawResource(certificatesFileId));
            Certificate Ca = factory.generateCertificate(caInput);
            Objects.toString(((X509Certificate) Ca).getSubjectDN());

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", Ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that delegates to that TrustManager
            sslContext = SSLContext.getInstance("TLS");
            X509TrustManager origTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            // Wraps the platform trust manager so each rejected chain is logged before the same
            // exception is rethrown; the trust decisions themselves come unchanged from
            // origTrustManager.
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        origTrustManager.checkClientTrusted(chain, authType);
                    } catch (CertificateException e) {
                        APLogger.error("SecurityUtilities", "checking client trusted Exception : "+Arrays.toString(e.getStackTrace()));
                        e.printStackTrace();
                        throw e;
                    }
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        origTrustManager.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        APLogger.error("SecurityUtilities", "checking server trusted Exception : "+Arrays.toString(e.getStackTrace()));
                        e.printStackTrace();
                        throw e;
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return origTrustManager.getAcceptedIssuers();
                }
            }}, new SecureRandom());
        } catch (Exception ex) {
            ex.printStackTrace();
            APLogger.error("SecurityUtilities", "Trusting All Certificates Exception : " + Arrays.toString(ex.getStackTrace()));
        } finally {
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    APLogger.error("SecurityUtilities", "Finally close Trusted Certificates Exception : " + Arrays.toString(e.getStackTrace()));
                }
            }
        }
        return sslContext;
    }

    /**
     * Hashes the ID with MD5 to 32 hex digits, then keeps 25 of them in five groups of five: the
     * characters at positions 5, 11, 17 and 23 are replaced by dashes, not pushed along. For
     * example, hex 0123456789abcdef0123456789abcdef gives 01234-6789a-cdef0-23456-89abc. Returns
     * "" if hashing fails.
     */
    public static String deviceIdGenerator(Context context) {
        String IMEI = getPhoneIMEI(context);
        byte[] hash = hashGenerator(IMEI, "MD5");
        if (hash == null || hash.length == 0)
            return "";
        char[] final_Id = byteToHexString(hash).toCharArray();
        StringBuilder Uuid = new StringBuilder();
        for (int i = 0; i < 29; i++) {
            if ((i == 5) || (i == 11) || (i == 17) || (i == 23)) {
                Uuid.append("-");
            } else {
                Uuid.append(final_Id[i]);
            }
        }
        return Uuid.toString();
    }
}
