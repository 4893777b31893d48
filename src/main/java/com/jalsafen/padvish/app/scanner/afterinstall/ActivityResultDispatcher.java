/*
 * Forwards an activity result to one of two handlers chosen by an integer code fixed at
 * construction, so one callback class can serve two result registrations.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Routes an activity result to the handler selected by kind.
public final class ActivityResultDispatcher implements ActivityResultCallback<ActivityResult> {
    /**
     * Code 0 sends the result to the after-install danger dialog; any other value sends it to
     * GuardActionActivity.
     */
    public final int kind;
    public final Object target;

    public ActivityResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // target is cast to the type that kind implies, so a mismatched pair fails with
        // ClassCastException only when the result arrives.
        switch (this.kind) {
            case 0:
                ((APActivityAppScanAfterInstallDangerResult.CustomAfterInstallScanDangerResultDialog) this.target).onUninstallResult(result);
                return;
            default:
                GuardActionActivity.onUninstallResult((GuardActionActivity) this.target, result);
                return;
        }
    }
}
