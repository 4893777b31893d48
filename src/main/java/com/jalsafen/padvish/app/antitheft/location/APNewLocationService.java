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
import android.os.WorkSource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsafen.padvish.app.antitheft.APSender.APSendEmail;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.gms.location.LocationRequest;
import com.padvish.antivirus.R;

import e8.a_2;
import e8.b_2;

import ib.e_2;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import l.f_2;

import na.c_2;

import r7.d_2;
import r7.h_2;
import r7.i_2;
import r7.j_2;
import r7.k_2;

import s7.l_2;

import x1.x0_2;

/**
 * Started service that connects a Play services client, sends the first location fix to trusted
 * contacts, logs the event and stops itself.
 */
public class APNewLocationService extends Service
        implements a_2,i_2,j_2
{
    private String sendernum;
    private String locationMode;
    private APSendEmail sendEmail;

    private Calendar locationCalendar;
    private final String TAG = "vendor.location";
    private Context context;
    private boolean isCandidateForSendSMS;
    private AntiTheftUtilities smsController;

    /**
     * Static, so all instances share it. onConnectionFailed rebuilds and replaces it for every
     * instance.
     */
    public static k_2 mGoogleApi;
    private LocationRequest mLocationReq;

    public APNewLocationService() {
        // Per-instance guard: only the first fix is sent, and later fixes are only logged.
        isCandidateForSendSMS = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.buildGoogleApiClient();

    }
    /**
     * Also called again from onConnectionFailed. synchronized keeps two rebuilds on this instance
     * from interleaving.
     */
    public synchronized void buildGoogleApiClient() {
        h_2 builder = new h_2(this);
        builder.l.add(this);
        builder.m.add(this);
        d_2 additionalApi = b_2.a;
        x0_2.m(additionalApi,"Api must not be null");
        builder.g.put(additionalApi,null);
        x0_2.m(b_2.a.a,"Base client builder must not be null");
        List implicitScopes = Collections.emptyList();
        builder.b.addAll(implicitScopes);
        builder.a.addAll(implicitScopes);
        mGoogleApi = builder.a();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        smsController = AntiTheftUtilities.getInstance(this);
        // On a system restart the intent is null and sendernum keeps its old value, which is null
        // in a fresh instance.
        if (intent != null) {
            sendernum = intent.getStringExtra("sendernum");
        }
        sendEmail = new APSendEmail(getApplicationContext());
        mGoogleApi.d();
        // The default Service return value allows the system to restart the service with a null
        // intent.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedLocation();
    }
    public void stopFusedLocation()
    {
        {
            if(mGoogleApi != null)
                mGoogleApi.e();

        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            APLogger.debug(TAG, "onLocationChanged: Location : " + location.getLatitude() + " " + location.getLongitude());
            APLogger.debug(TAG, "isCandidateForSendSMS : " + isCandidateForSendSMS);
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
        // Both coordinates exactly 0 is treated as no fix and sends the error text instead of
        // coordinates.
        boolean locationError = (lati == 0) & (logi == 0);
        if (locationError) {
            APLogger.debug(TAG, "sendLocation: msg fail");
            msg = getApplicationContext().getString(R.string.txt_sms_location_error_in_antitheft);
        } else {
            APLogger.debug(TAG, "sendLocation: msg send");
            msg = String.format(getApplicationContext().getString(R.string.txt_sms_location_in_antitheft), lati, logi, date, accuracy);
        }
        APLogger.debug(TAG, "sendLocation: send sms");
        sendEmail(msg,senderNumber);
        Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_THEFT_FIND, getApplication());
        // stopSelf leads to onDestroy and stopFusedLocation. Sending runs asynchronously through
        // the repository query, so stopping here does not cancel it.
        stopSelf();
    }

    public void sendEmail(String msg, String senderNumber) {
        AntiTheftContactsRepository contactsRepository = new AntiTheftContactsRepository(context);
        contactsRepository.getCloneContacts().d(e_2.b).a(c_2.a()).b(new fb.a_2<List<AntiTheftContactEntity>>() {
            @Override
            public void onSuccess(@NonNull List<AntiTheftContactEntity> antiTheftContactEntities) {
                // Each matching contact gets its own APSendEmail and therefore its own network
                // thread.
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

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        mLocationReq = new LocationRequest();
        mLocationReq = new LocationRequest(102,3600000, 600000,0,9223372036854775807L, 9223372036854775807L,2147483647,0.0F,true, 3600000,0,0,false, new WorkSource(), null);
        if(locationMode=="3"){
            x0_2.l0(100);
            mLocationReq.i = 100;
        }if(locationMode=="2"){
            int i = 102;
            x0_2.l0(i);
            mLocationReq.i = 102;
        }else{
            int i = 100;
            x0_2.l0(i);
            mLocationReq.i = 100;
        }
        mLocationReq.getClass();
        long j = mLocationReq.q;
        mLocationReq.getClass();
        long j2 = mLocationReq.p;
        // Both comparisons read p before it is set to 1000 below, so this order has to stay.
        if (j == j2 / 6) {
            mLocationReq.q = 166L;
        }
        mLocationReq.getClass();
        if (mLocationReq.w == mLocationReq.p) {
            mLocationReq.w = 1000L;
        }
        mLocationReq.p = 1000L;

        // Location updates are requested only when a location permission is granted
        if (f_2.t(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED
                || f_2.t(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
        ) == PackageManager.PERMISSION_GRANTED
        ) {

            b_2.b.getClass();

            // Updates are bound to the looper of the thread running onConnected, so that thread
            // must have one.
            Looper myLooper = Looper.myLooper();
            String simpleName = a_2.class.getSimpleName();
            x0_2.m(myLooper, "invalid null looper");


            l_2 locationCallbackHolder = new l_2(myLooper,
                    this,
                    simpleName);
            mGoogleApi.f(new d8.a_2(mGoogleApi,locationCallbackHolder,mLocationReq));
        }
    }





    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull q7.a_2 connectionResult) {
        // A failed connection rebuilds the shared static client and replaces the failed one.
        buildGoogleApiClient();
    }
}
