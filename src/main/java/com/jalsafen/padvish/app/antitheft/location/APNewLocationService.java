/*
 * A Service that obtains a fused location fix through Google Play services and sends it as a
 * message to each trusted email contact. onCreate builds the shared static client, onStartCommand
 * reads the sender number from the intent and connects, and onConnected requests updates every
 * second on the current looper when a location permission is held. A flag sends only the first
 * fix, after which the service stops itself and onDestroy disconnects the client. Contacts are
 * loaded on an io thread, and each matching contact gets its own APSendEmail request.
 */
package com.jalsafen.padvish.app.antitheft.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalsafen.padvish.app.antitheft.APSender.APSendEmail;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.padvish.antivirus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

public class APNewLocationService extends Service
        implements LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Stays null when the service is started with a null intent.
     */
    private String sendernum;
    private String locationMode;
    private APSendEmail sendEmail;

    private Calendar locationCalendar;
    private final String TAG = "vendor.location";
    private Context context;
    /**
     * Set in the constructor and cleared after the first send, so later fixes are only logged.
     */
    private boolean isCandidateForSendSMS;
    private AntiTheftUtilities smsController;

    /**
     * Static, so every onCreate and every failed connection replaces the single client shared by
     * all instances.
     */
    public static GoogleApiClient mGoogleApi;
    private LocationRequest mLocationReq;

    /**
     * The system creates services through this no-argument constructor, and each new instance
     * starts ready to send one location.
     */
    public APNewLocationService() {
        isCandidateForSendSMS = true;
    }

    /**
     * Throwing here means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept for the repository and the senders that are created
        // after the fix arrives.
        context = getApplicationContext();
        this.buildGoogleApiClient();

    }
    public synchronized void buildGoogleApiClient() {
        mGoogleApi = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        smsController = AntiTheftUtilities.getInstance(this);
        if (intent != null) {
            sendernum = intent.getStringExtra("sendernum");
        }
        sendEmail = new APSendEmail(getApplicationContext());
        // connect is asynchronous: location is requested later in onConnected, or the service
        // stops in onConnectionFailed.
        mGoogleApi.connect();
        // The default return value lets the system restart the service with a null intent, which
        // is the case guarded above.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedLocation();
    }
    /**
     * The null check covers a stop before buildGoogleApiClient has ever assigned the static
     * client.
     */
    public void stopFusedLocation()
    {
        {
            if(mGoogleApi != null)
                mGoogleApi.disconnect();

        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            APLogger.debug(TAG, "onLocationChanged: Location : " + location.getLatitude() + " " + location.getLongitude());
            APLogger.debug(TAG, "isCandidateForSendSMS : " + isCandidateForSendSMS);
            // Only the first fix of this instance is sent; stopSelf follows in sendLocation, so
            // callbacks that arrive before destruction only log.
            if(isCandidateForSendSMS) {
                sendLocation(sendernum, location.getLatitude(), location.getLongitude(), location.getAccuracy());
                isCandidateForSendSMS = false;
            }
            APLogger.debug(TAG, "onLocationChanged: send location");

        }

    }

    @SuppressLint("StringFormatMatches")
    public void sendLocation(String senderNumber, double lati, double logi, float accuracy) {

        String msg;
        locationCalendar = Calendar.getInstance();
        APLogger.debug(TAG, "sendLocation: 1");
        String date = String.format("%d/%d/%d %d:%d",
                locationCalendar.get(Calendar.YEAR),
                (locationCalendar.get(Calendar.MONTH)+1),
                locationCalendar.get(Calendar.DAY_OF_MONTH),
                locationCalendar.get(Calendar.HOUR_OF_DAY),
                locationCalendar.get(Calendar.MINUTE));
        APLogger.debug(TAG, "sendLocation: 2");
        // A fix at exactly 0,0 sends the error text instead of coordinates.
        boolean locationError = (lati == 0) & (logi == 0);
        if (locationError) {
            APLogger.debug(TAG, "sendLocation: msg fail");
            msg = getApplicationContext().getString(R.string.txt_sms_location_error_in_antitheft);
        } else {
            APLogger.debug(TAG, "sendLocation: msg send");
            // The resource format receives latitude, longitude, date and accuracy in that order.
            msg = String.format(getApplicationContext().getString(R.string.txt_sms_location_in_antitheft), lati, logi, date, accuracy);
        }
        APLogger.debug(TAG, "sendLocation: send sms");
        sendEmail(msg,senderNumber);
        // The activity log entry is written before the contact query finishes, so it does not
        // depend on any contact receiving the message.
        Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_THEFT_FIND, getApplication());
        // The service stops while the contact query may still be running; its callbacks keep a
        // reference to this instance and its stored context.
        stopSelf();
    }

    public void sendEmail(String msg, String senderNumber) {
        // Contacts load on an io thread and onSuccess runs on the main thread, starting one
        // background request per qualifying contact; errors and an empty result send nothing.
        AntiTheftContactsRepository contactsRepository = new AntiTheftContactsRepository(context);
        contactsRepository.getCloneContacts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableMaybeObserver<List<AntiTheftContactEntity>>() {
            @Override
            public void onSuccess(@NonNull List<AntiTheftContactEntity> antiTheftContactEntities) {
                for (AntiTheftContactEntity contactEntity : antiTheftContactEntities) {
                    // Only trusted contacts of type 1 receive the message
                    if (contactEntity.getTrustedType() == 1) {
                        (new APSendEmail(APNewLocationService.this.context)).send(contactEntity.getTrustedContact(), msg, senderNumber, APNewLocationService.this.getBaseContext());
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs after connect succeeds; without either location permission no updates are requested and
     * nothing is sent.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        mLocationReq = new LocationRequest();
        // create() returns a new request with the library defaults, replacing the instance
        // constructed just above.
        mLocationReq = LocationRequest.create();
        if(locationMode=="3"){
            // Priority 100 asks for high accuracy and 102 for balanced power accuracy; the final
            // if/else decides which value remains.
            mLocationReq.setPriority(100);
        }if(locationMode=="2"){
            mLocationReq.setPriority(102);
        }else{
            mLocationReq.setPriority(100);
        }
        // create() set the fastest interval to a sixth of the interval and the longest delay to
        // the interval, so setInterval lowers them to 166 ms and 1000 ms along with it.
        mLocationReq.setInterval(1000L);

        // Location updates are requested only when a location permission is granted
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED
        ) {

            // Updates are delivered on the looper of the thread running onConnected, so
            // onLocationChanged runs on that thread too.
            Looper myLooper = Looper.myLooper();
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApi,
                    mLocationReq,
                    this,
                    myLooper);
        }
    }





    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection rebuilds the shared static client for the next start and stops the
        // service; reconnecting here would retry in a loop while Play services stays unavailable.
        buildGoogleApiClient();
        stopSelf();
    }
}
