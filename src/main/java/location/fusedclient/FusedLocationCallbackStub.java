/*
 * Receives binder calls on the fused-provider callback interface and routes them by request code.
 * Code 1 unmarshals a LocationResult and completes the owner task with its status. Code 2 forwards
 * to the listener's notifyListener. Any other code returns false, reporting the call as unhandled
 * to the base stub.
 */
package location.fusedclient;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.RemoteStub;

import locationapi.LocationListenerCallback;

import tasks.TaskSource;

import ui.WindowStyler;

public final class FusedLocationCallbackStub extends RemoteStub implements FusedLocationProviderCallback {
    public final TaskSource owner;
    public final LocationListenerCallback listener;

    public FusedLocationCallbackStub(TaskSource owner, ListenerCallbackStub listener) {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final boolean handleUnknownRequest(int requestCode, Parcel incomingData, Parcel replyData) {
        boolean isHandled = true;
        switch (requestCode) {
            case 1:
                Parcelable.Creator<LocationResult> creator = LocationResult.CREATOR;
                int utils = ParcelUtils.parcelVersion;
                // A leading int of zero marks an absent result; otherwise the parcelable body
                // follows it.
                LocationResult locationResult = incomingData.readInt() == 0 ? null : (LocationResult) creator.createFromParcel(incomingData);
                // Throws BadParcelableException if bytes remain after the result, so a payload
                // with extra data is rejected rather than partly read.
                ParcelUtils.assertFullyConsumed(incomingData);
                WindowStyler.completeTask(locationResult.status, null, owner);
                break;
            case 2:
                LocationListenerCallback callback = listener;
                callback.notifyListener();
                break;
            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }
}
