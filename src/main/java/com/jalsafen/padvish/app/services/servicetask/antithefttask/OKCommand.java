/*
 * Runnable that, when run, gets the AntiTheftUtilities instance for its context and calls
 * changePassAcc with the stored sender number and the context.
 */
package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import android.content.Context;

import com.jalsafen.padvish.utilities.AntiTheftUtilities;

public class OKCommand implements Runnable{
    private final Context context;
    private final String senderNum;

    AntiTheftUtilities antiTheftUtilities;

    public OKCommand( Context context, String senderNum) {
        super();
        this.context = context;
        this.senderNum = senderNum;
    }

    @Override
    public void run() {
        // Looked up at run time, so constructing the command does no work with the utilities.
        antiTheftUtilities = AntiTheftUtilities.getInstance( context);
        antiTheftUtilities.changePassAcc(senderNum,  context);
    }
}
