/*
 * Requests location updates for one listener registration on a connected LocationClient. It first
 * queues a completion listener on a new task, then checks whether the service advertises
 * location_updates_with_callback at version 1 or higher. Holding the client's requestMap lock, it
 * reuses or creates a ListenerCallbackStub transport keyed by the registration's ListenerId. It
 * then sends one of two transactions: code 88 with a request record, the LocationRequest and a
 * status callback, or code 59 with RequestOptions, the listener binder and a
 * FusedLocationCallbackStub. The lock stays held through the remote call.
 */
package location.fusedclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import api.ApiClient;
import api.ApiConnection;

import app.ipc.RemoteProxy;

import client.ConnectionDetails;

import collection.SimpleMap;

import com.google.android.gms.location.LocationRequest;

import common.ApiFeature;

import concurrent.TaskExecutor;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

import listeners.ListenerId;
import listeners.ListenerRegistration;

import locationapi.LocationListenerCallback;
import locationapi.LocationListenerProxy;
import locationapi.LocationListenerStub;

import parcel.ParcelWriter;

import support.SwitchingCallback;

import tasks.CompletionListenerEntry;
import tasks.DefaultExecutors;
import tasks.ListenerQueue;
import tasks.PendingTask;
import tasks.TaskSource;

public final class LocationUpdatesRequester extends DialogClickListener {
    public final ListenerRegistration listenerHolder;
    public final LocationRequest locationRequest;

    public LocationUpdatesRequester(ApiConnection googleApi, ListenerRegistration locationListenerHolder, LocationRequest locationRequest) {
        super(googleApi);
        this.listenerHolder = locationListenerHolder;
        this.locationRequest = locationRequest;
    }

    @Override
    public final void requestLocationUpdates(ApiClient googleClient) throws RemoteException {
        LocationClient locationClient = (LocationClient) googleClient;
        // The transport shares this holder, so a later request with the same key can retarget it
        // to a new registration.
        SwitchingCallback currentListenerHolder = new SwitchingCallback(1, this.listenerHolder);
        LocationRequest currentLocationRequest = this.locationRequest;
        TaskSource taskSource = new TaskSource();
        SwitchingCallback callbackHolder = new SwitchingCallback(2, this);
        PendingTask task = taskSource.task;
        TaskExecutor executor = DefaultExecutors.main;

        // The completion listener runs on the main executor and holds this requester; the pending
        // queue is created lazily on the first add.
        CompletionListenerEntry currentListenerWrapper = new CompletionListenerEntry(executor, callbackHolder);
        ListenerQueue currentCallback = task.listenerQueue;
        synchronized (currentCallback.lock) {
            if ((Queue) currentCallback.pending == null) {
                currentCallback.pending = new ArrayDeque<>();
            }
            ((Queue) currentCallback.pending).add(currentListenerWrapper);
        }
        boolean complete;
        // The flag is read only after the listener has been queued, so a task that already
        // finished still gets its queue flushed below.
        synchronized (task.lock) {
            complete = task.complete;
        }
        // Flush outside the lock when the task already finished
        if (complete) {
            task.listenerQueue.flush(task);
        }

        ListenerRegistration registration;
        synchronized (currentListenerHolder) {
            registration = (ListenerRegistration) currentListenerHolder.target;
        }
        ListenerId key = registration.key;
        // A registration whose key was cleared, as happens below to a replaced registration, fails
        // here with NullPointerException.
        Objects.requireNonNull(key);

        ConnectionDetails details = locationClient.connectionDetails;
        ApiFeature[] features;
        // Without connection details or features, supportsCallback stays false and the legacy
        // transaction is used.
        if (details == null) {
            features = null;
        } else {
            features = details.features;
        }
        boolean supportsCallback = false;
        if (features != null) {
            ApiFeature match = null;
            for (ApiFeature feature : features) {
                if ("location_updates_with_callback".equals(feature.name)) {
                    match = feature;
                    break;
                }
            }
            // Example: location_updates_with_callback at version 0 leaves supportsCallback false;
            // at version 1 or above, transaction 88 is used.
            supportsCallback = match != null && match.getVersion() >= 1L;
        }

        SimpleMap requests = locationClient.requestMap;
        synchronized (requests) {
            ListenerCallbackStub previous = (ListenerCallbackStub) locationClient.requestMap.get(key);
            ListenerCallbackStub transport;
            // A transport is reused only on the legacy path: the existing one is retargeted to the
            // new registration, and the old registration's listener and key are nulled. On the
            // callback path, a new transport always replaces the map entry.
            if (previous != null && !supportsCallback) {
                SwitchingCallback previousHolder = previous.holder;
                synchronized (previousHolder) {
                    ListenerRegistration oldRegistration = (ListenerRegistration) previousHolder.target;
                    if (oldRegistration != registration) {
                        oldRegistration.listener = null;
                        oldRegistration.key = null;
                        previousHolder.target = registration;
                    }
                    transport = previous;
                    previous = null;
                }
            } else {
                transport = new ListenerCallbackStub(currentListenerHolder);
                locationClient.requestMap.put(key, transport);
            }

            if (supportsCallback) {
                RemoteProxy service = (LocationManagerService) locationClient.getService();
                String keyId = key.asString();
                ClientCallbackStub statusCallback = new ClientCallbackStub(taskSource);
                // The request record uses the field ids of LocationRequestParcel, with version 1,
                // no PendingIntent and the key string as the tag; the leading int 1 marks it
                // present.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(service.descriptor);
                int parcelInit = ParcelUtils.parcelVersion;
                data.writeInt(1);
                int header = ParcelWriter.beginObjectHeader(data, 20293);
                ParcelWriter.writeInt(data, 1, 1);
                // Field 2 carries the transport this one replaced in requestMap, or null if the
                // key had none.
                ParcelWriter.writeBinder(data, 2, previous);
                ParcelWriter.writeBinder(data, 3, transport);
                ParcelWriter.writeString(data, 6, keyId);
                ParcelWriter.finishObjectHeader(data, header);
                // A null LocationRequest is sent as a single 0 int.
                if (currentLocationRequest == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    currentLocationRequest.writeToParcel(data, 0);
                }
                data.writeStrongBinder(statusCallback);
                Parcel reply = Parcel.obtain();
                try {
                    // readException rethrows any exception the service reported, and both parcels
                    // are recycled even when the call throws.
                    service.remote.transact(88, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                // Returning here leaves the synchronized block, which releases the requestMap lock
                // and skips the legacy path.
                return;
            }

            RemoteProxy service = (LocationManagerService) locationClient.getService();
            RequestOptions options = new RequestOptions(currentLocationRequest, null, false, false, false, false, Long.MAX_VALUE);
            IBinder resultCallback = new FusedLocationCallbackStub(taskSource, transport);
            String keyId = key.asString();
            int listenerStubInit = LocationListenerStub.classInit;
            // Each binder is first looked up as an in-process interface, with a proxy as the
            // fallback; in both cases only asBinder() goes into the parcel.
            IInterface localListener = transport.queryLocalInterface("com.google.android.gms.location.ILocationListener");
            IInterface listenerInterface;
            if (localListener instanceof LocationListenerCallback) {
                listenerInterface = (LocationListenerCallback) localListener;
            } else {
                listenerInterface = new LocationListenerProxy(transport);
            }
            IInterface localCallback = resultCallback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            IInterface callbackInterface;
            if (localCallback instanceof FusedLocationProviderCallback) {
                callbackInterface = (FusedLocationProviderCallback) localCallback;
            } else {
                callbackInterface = new FusedLocationCallbackProxy(resultCallback);
            }
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(service.descriptor);
            int parcelInit = ParcelUtils.parcelVersion;
            data.writeInt(1);
            // Legacy layout: version 1, options at id 2, listener at id 3, result callback at id 6
            // and the key at id 8.
            int header = ParcelWriter.beginObjectHeader(data, 20293);
            ParcelWriter.writeInt(data, 1, 1);
            ParcelWriter.writeParcelable(data, 2, options, 0);
            ParcelWriter.writeBinder(data, 3, listenerInterface == null ? null : listenerInterface.asBinder());
            ParcelWriter.writeBinder(data, 6, callbackInterface == null ? null : callbackInterface.asBinder());
            ParcelWriter.writeString(data, 8, keyId);
            ParcelWriter.finishObjectHeader(data, header);
            Parcel reply = Parcel.obtain();
            try {
                service.remote.transact(59, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
