/*
 * Exposes a native routine from APSecureBundle that unbundles response bytes with an IV.
 */
package com.jalsafen.padvish.APUtils;

public abstract class APUtils {

    static {
        System.loadLibrary("APSecureBundle");
    }

    public static native String responseUnbundle(byte[] responseBuff, byte[] nativeIv);

}
