/*
 * Service client for the location manager service. It supplies the binder descriptor, start
 * action, minimum service version and feature list that the base ServiceClient uses, and wraps the
 * returned binder in a LocationManagerService. It owns three maps of per-listener state;
 * LocationUpdatesRequester reads and fills requestMap while holding its lock. When the connection
 * is suspended, all three maps are cleared, each under its own lock, so transports from the old
 * connection are not reused afterwards.
 */
package location.fusedclient;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ClientConfig;
import client.ServiceClient;

import collection.SimpleMap;

import common.ApiFeature;

import featuresets.FeatureSets;

import listeners.ConnectedListener;
import listeners.ConnectionFailureListener;

public final class LocationClient extends ServiceClient {
    public final SimpleMap callbackMap;
    public final SimpleMap pendingMap;
    public final SimpleMap requestMap;

    public LocationClient(Context context, Looper looper, ClientConfig callback, ConnectedListener connectedListener, ConnectionFailureListener googleApi) {
        super(context, looper, 23, callback, connectedListener, googleApi);
        this.requestMap = new SimpleMap(0);
        this.pendingMap = new SimpleMap(0);
        this.callbackMap = new SimpleMap(0);
    }


    @Override
    public final boolean usesTelemetry() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 11717000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields no interface.
        if (binder == null) {
            return null;
        }
        //local interface
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        // If the service object is in this process, queryLocalInterface returns it and it is used
        // directly; otherwise a new proxy wraps the remote binder.
        if (iInterface instanceof LocationManagerService) {
            return (LocationManagerService) iInterface;
        }
        return new LocationManagerService(binder);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return FeatureSets.locationFeatures;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    public final void onConnectionSuspended(int connectedState) {
        super.onConnectionSuspended(connectedState);
        synchronized (this.requestMap) {
            requestMap.clear();
        }
        synchronized (this.pendingMap) {
            pendingMap.clear();
        }
        synchronized (this.callbackMap) {
            callbackMap.clear();
        }
    }
}
