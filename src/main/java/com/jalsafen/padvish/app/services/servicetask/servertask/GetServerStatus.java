/*
 * Runnable whose constructor and run both store the current object in the public static field
 * instance; run does nothing else.
 */
package com.jalsafen.padvish.app.services.servicetask.servertask;

import android.content.Context;

public class GetServerStatus implements Runnable {

    private final Context context;
    public static GetServerStatus instance;

    public GetServerStatus(Context context) {
        this.context = context;
        instance = this;
    }

    @Override
    public void run() {
        instance=this;
    }

}
