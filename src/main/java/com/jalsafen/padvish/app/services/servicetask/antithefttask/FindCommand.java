/*
 * Runnable that, when run, gets the AntiTheftUtilities instance for its context and calls
 * findPhone with the stored sender number, logging at construction, at the start of run and after
 * the call returns.
 */
package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import android.content.Context;
import android.os.Bundle;

import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;

public class FindCommand implements Runnable
{
    private final Context context;
    private final String senderNum;
    private Bundle bundle;
    AntiTheftUtilities antiTheftUtilities;
    public FindCommand(Context context, Bundle bundle, String senderNum) {
        super();
        this.context = context;
        this.senderNum = senderNum;
        this.bundle = bundle;
        APLogger.debug("SMSAnalyzer","FindCommand constructor");
    }
    @Override
    public void run() {
        antiTheftUtilities = AntiTheftUtilities.getInstance( context);
        APLogger.debug("SMSAnalyzer","FindCommand run");
        antiTheftUtilities.findPhone(senderNum,  context);

        // Reached only if findPhone returns normally, so a missing end log means the call threw.
        APLogger.debug("SMSAnalyzer","FindCommand end run");
    }
}
