/*
 * Runnable holding a context, a bundle and a sender number; run gets the AntiTheftUtilities
 * instance for the context and calls lockPhone with the sender number and that context.
 */
package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import android.content.Context;
import android.os.Bundle;

import com.jalsafen.padvish.utilities.AntiTheftUtilities;

public class LockCommand implements Runnable {
    private final Context context;
    private final String senderNum;
    private Bundle bundle;
    private AntiTheftUtilities antiTheftUtilities;

    public LockCommand(Context context, Bundle bundle, String senderNum) {
        super();
        this.context = context;
        this.senderNum = senderNum;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The utilities instance is looked up on each run rather than at construction.
        antiTheftUtilities = AntiTheftUtilities.getInstance(context);
        antiTheftUtilities.lockPhone(senderNum, context);

    }

}
