/*
 * Adapts a list result into one of two static link-resolution calls on the accessibility service.
 * The constructor's parameter order sets the kind: (service, label, result) gives 0 and calls
 * `resolveUserLink`, and (service, result, label) gives 1 and calls `resolveServerLink`. The same
 * `AtomicReference` is passed through on every call, so the results of the resolution calls are
 * collected in one holder.
 */
package app.antiphishing.callbacks;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import functional.ResultHandler;

public final class AntiPhishingListMapper implements ResultHandler {
    public final int kind;
    public final APServiceAccessibilityAntiPhishing service;
    public final String label;
    public final AtomicReference result;

    public AntiPhishingListMapper(APServiceAccessibilityAntiPhishing aPServiceAccessibilityAntiPhishing, String str, AtomicReference result) {
        kind = 0;
        this.service = aPServiceAccessibilityAntiPhishing;
        this.label = str;
        this.result = result;
    }

    public AntiPhishingListMapper(APServiceAccessibilityAntiPhishing service, AtomicReference result, String str) {
        kind = 1;
        this.service = service;
        this.result = result;
        this.label = str;
    }

    @Override
    public final Object apply(Object obj) {
        // Any kind other than 0 takes the server-link path; only the two constructors set `kind`,
        // so only 0 and 1 occur.
        switch (kind) {
            case 0:
                return APServiceAccessibilityAntiPhishing.resolveUserLink(this.service, this.label, (List) obj, this.result);
            default:
                return APServiceAccessibilityAntiPhishing.resolveServerLink(this.service, this.label, (List) obj, this.result);
        }
    }
}
