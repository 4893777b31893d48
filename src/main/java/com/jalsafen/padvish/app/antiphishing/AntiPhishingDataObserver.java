/*
 * Forwards each observed list to one of two screen handlers, chosen by the kind code set at
 * construction. The three stored objects are untyped, so each branch casts them to what its
 * handler expects. A construction with the wrong objects fails with ClassCastException on the
 * first change, not when the observer is built.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;

import java.util.Calendar;
import java.util.List;

public final class AntiPhishingDataObserver implements Observer {
    public final Object firstArg;
    public final int kind;
    public final Object owner;
    public final Object secondArg;

    public AntiPhishingDataObserver(Object owner, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object owner = this.owner;
        // kind 0 serves the invalid gateway dialog, any other kind the transactions screen
        switch (kind) {
            case 0:
                // For kind 0, firstArg must be an Activity and secondArg the user links view
                // model.
                APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway.onLinksLoaded((APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway) owner, (Activity) firstArg, (AntiPhishingUserLinksViewModel) secondArg, (List) value);
                return;
            default:
                // Otherwise both args must be Calendar instances, passed on in stored order after
                // the owner.
                APActivityAntiPhishingTransactions.invokeRefreshReport((APActivityAntiPhishingTransactions) owner, (Calendar) firstArg, (Calendar) secondArg, (List) value);
        }
    }
}
