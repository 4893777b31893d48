/*
 * Runnable that stores a context and a sender number and, when run, gets the AntiTheftUtilities
 * instance for that context and calls alarmPhone with the sender number and the context.
 */
package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import android.content.Context;

import com.jalsafen.padvish.utilities.AntiTheftUtilities;

public class AlarmCommand implements Runnable {
    private final Context context;
    private final String senderNum;

    AntiTheftUtilities antiTheftUtilities;

    /**
     * Construction only stores the two values, so nothing happens until run is called.
     */
    public AlarmCommand( Context context, String senderNum) {
        super();
        this.context = context;
        this.senderNum = senderNum;
    }

    @Override
    public void run() {
        antiTheftUtilities = AntiTheftUtilities.getInstance( context);
        antiTheftUtilities.alarmPhone(senderNum,  context);
    }
}
