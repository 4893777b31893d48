/*
 * Server side of a Binder interface. The constructor registers the stub as the local interface for
 * its descriptor, and `onTransact` filters incoming calls before handing them on. Calls with
 * system codes go to `Binder` first, and calls with user codes must carry the matching interface
 * token. A stub of kind 0 then sends the call to the abstract `dispatchRequest`; every other kind
 * uses `handleUnknownRequest`, which by default reports the call as unhandled.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    /**
     * The value chosen at construction picks the handler: 0 selects `dispatchRequest`, and any
     * other value selects `handleUnknownRequest`.
     */
    public final int kind;

    // Codes above the user range are handled by Binder itself; user codes must carry this interface's descriptor.
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (kind) {
            case 0:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    // A system code that `Binder` does not handle still falls through to the
                    // handler below.
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // `enforceInterface` throws `SecurityException` when the parcel's interface
                    // token differs from this stub's descriptor, so mismatched callers never reach
                    // the handlers.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchRequest(code, data, reply);
            case 1:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return handleUnknownRequest(code, data, reply);
            default:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return handleUnknownRequest(code, data, reply);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public RemoteStub(String str, int i) {
        this.kind = i;
        switch (i) {
            case 0:
                // `attachInterface` makes `queryLocalInterface` return this stub for the
                // descriptor, so callers in the same process get the object directly instead of a
                // proxy.
                attachInterface(this, str);
                return;
            case 1:
                attachInterface(this, str);
                return;
            default:
                attachInterface(this, str);
                return;
        }
    }

    public abstract boolean dispatchRequest(int i, Parcel parcel, Parcel parcel2);

    /**
     * Returning false tells the Binder layer that the code was not handled.
     */
    public boolean handleUnknownRequest(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }
}
