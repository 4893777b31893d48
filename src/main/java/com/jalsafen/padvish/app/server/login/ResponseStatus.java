package com.jalsafen.padvish.app.server.login;

import androidx.annotation.Keep;

import app.ipc.d_2;

import ea.b_2;

import zb.a_2;

@Keep
public enum ResponseStatus {
    @b_2("1200")
    Ok(1200),
    @b_2("1300")
    Rejected(1300),
    @b_2("1301")
    FileNotFound(1301),
    @b_2("1302")
    BadRequestDataModel(1302),
    @b_2("1303")
    InvalidRequestDataModel(1303),
    @b_2("1304")
    RequestPermissionDenied(1304),
    @b_2("1305")
    InternalError(1305);

    private static final a_2 $ENTRIES = d_2.I(values());

    private final int value;

    private ResponseStatus(int value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
