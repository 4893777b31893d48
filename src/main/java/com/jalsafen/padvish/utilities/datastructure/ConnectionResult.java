package com.jalsafen.padvish.utilities.datastructure;

/**
 * Outcome of one download: the bytes received, or the exception that stopped it.
 */
public class ConnectionResult {
    public byte[] mResultValue;
    public Exception mException;

    public ConnectionResult(byte[] resultValue) {
        mResultValue = resultValue;
    }

    public ConnectionResult(Exception exception) {
        mException = exception;
    }
}
