/*
 * Defines an update checker: checkAppUpdate reports one of three UpdateResult records to a
 * callback, and initiateUpdate acts on an UpdateAvailable result.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.content.Context;

import java.util.function.Function;

public interface AppUpdateChecker {

    /**
     * Marker with no members; callers tell outcomes apart by the record type they receive.
     */
    interface UpdateResult {}

    record UpdateAvailable(String targetVersion, String info) implements UpdateResult {
        public UpdateAvailable(String targetVersion, String info) {
            this.targetVersion = targetVersion;
            this.info = info;
        }

        public String targetVersion() {
            return targetVersion;
        }

        public String info() {
            return info;
        }
    }

    record UpdateNotAvailable() implements UpdateResult {}

    record UpdateError(String message) implements UpdateResult {
        public UpdateError(String message) {this.message = message;}
    }

    /**
     * The callback is a Function returning Void, so a consumer must return null to satisfy the
     * signature.
     */
    void checkAppUpdate(Context context, Function<UpdateResult, Void> updateResultConsumer);

    void initiateUpdate(Context context, UpdateAvailable updateAvailable);
}
