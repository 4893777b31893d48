/*
 * Maps the numeric status codes in server responses to named constants.
 */
package com.jalsafen.padvish.app.server.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ResponseStatus {
    /**
     * Gson matches the JSON value against each SerializedName text, so "1200" reads as Ok and
     * getValue gives back 1200. A code that is not listed here reads as null.
     */
    @SerializedName("1200")
    Ok(1200),
    @SerializedName("1300")
    Rejected(1300),
    @SerializedName("1301")
    FileNotFound(1301),
    @SerializedName("1302")
    BadRequestDataModel(1302),
    @SerializedName("1303")
    InvalidRequestDataModel(1303),
    @SerializedName("1304")
    RequestPermissionDenied(1304),
    @SerializedName("1305")
    InternalError(1305);

    private final int value;

    private ResponseStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
