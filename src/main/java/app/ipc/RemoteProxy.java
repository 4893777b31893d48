/*
 * Client side of a Binder interface. It holds the remote `IBinder` and descriptor, sends a request
 * parcel under a transaction code, and rethrows any exception the remote side wrote into the
 * reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public RemoteProxy(IBinder iBinder, String str, int i) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    /**
     * Both parcels are recycled in `finally`, so callers must not touch the request parcel
     * afterwards; the reply holds no value for them beyond the exception check.
     */
    public final void transact(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
