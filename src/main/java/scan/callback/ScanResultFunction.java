/*
 * Adapts a ScanAfterInstallRunnable to ResultHandler: apply casts its argument according to kind,
 * passes it with the runnable to one of two static methods, and returns that method's result.
 */
package scan.callback;

import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseResultModel;
import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.utilities.datastructure.profiles.APScanResultProfile;

import functions.ResultHandler;

/**
 * Forwards a scan result to the {@link ScanAfterInstallRunnable}, branching on the callback flavour
 * selected at construction time.
 */
public final class ScanResultFunction implements ResultHandler {

    public final int kind;
    public final ScanAfterInstallRunnable runnable;

    public ScanResultFunction(ScanAfterInstallRunnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public Object apply(Object value) {
        // Kind 0 treats the value as a cloud scan response model, and every other kind treats it
        // as a scan result profile, so a value of the wrong type throws ClassCastException.
        switch (kind) {
            default:
                return ScanAfterInstallRunnable.cloudScanProfile(runnable, (APScanResultProfile) value);
            case 0:
                return ScanAfterInstallRunnable.handleCloudResult(runnable, (CloudScanClientResponseResultModel) value);
        }
    }
}
