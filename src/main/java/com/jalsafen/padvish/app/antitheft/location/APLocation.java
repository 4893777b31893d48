/*
 * A Service that listens for platform location updates and turns a fix into a message holding the
 * coordinates, a date and the accuracy, or into an error text when both coordinates are zero. It
 * is constructed with an explicit Context and sender number, and it uses that Context for the
 * location manager and for string resources. After the message is built and passed to sendEmail,
 * sendLocation removes the listener, quits the current thread's looper and stops the service.
 */
package com.jalsafen.padvish.app.antitheft.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jalsafen.padvish.app.antitheft.APSender.APSendEmail;
import com.padvish.antivirus.R;

import java.util.Calendar;

public class APLocation extends Service implements LocationListener {
    public String senderNumber;
    private Context context;
    private APSendEmail sendEmail;
    protected LocationManager locationManager;
    private Location location;
    private Calendar locationCalendar;
    private float accuracy = 0;
    private final String TAG = "vendor.location";

    public APLocation(Context context, String senderNumber) {
        this.context = context;
        this.senderNumber = senderNumber;
        sendEmail = new APSendEmail(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored; each non-null fix goes to sendLocation with the stored sender
        // number, which then stops further updates.
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            sendLocation(senderNumber, location.getLatitude(), location.getLongitude(), location.getAccuracy());
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @SuppressLint("StringFormatMatches")
    public void sendLocation(String senderNumber, double lati, double logi, float accuracy) {
        String msg;
        locationCalendar = Calendar.getInstance();

        // MONTH is zero-based in Calendar, hence the +1, and no field is zero-padded, so minute 7
        // prints as 7, not 07.
        String date = String.format("%d/%d/%d %d:%d", locationCalendar.get(Calendar.YEAR),
                (locationCalendar.get(Calendar.MONTH) + 1),
                locationCalendar.get(Calendar.DAY_OF_MONTH), locationCalendar.get(Calendar.HOUR_OF_DAY),
                locationCalendar.get(Calendar.MINUTE));

        // Only a fix at exactly 0,0 counts as an error; a single zero coordinate still sends the
        // position.
        boolean locationError = (lati == 0) & (logi == 0);
        if (locationError) {
            msg = this.context.getString(R.string.txt_sms_location_error_in_antitheft);
        } else {
            msg = String.format(this.context.getString(R.string.txt_sms_location_in_antitheft), lati, logi, date, accuracy);
        }
        // Updates are stopped and the service stopped only after the message has been handed to
        // sendEmail.
        sendEmail(msg, senderNumber);
        stopUsingLocation();
        stopSelf();
    }

    public void sendEmail(String msg, String senderNumber) {
    }

    /**
     * Exceptions from unregistering or from quitting the looper are caught and printed, so
     * stopping never throws to the caller.
     */
    public void stopUsingLocation() {
        try {
            // Unregisters this listener so that no later fix triggers another message.
            locationManager.removeUpdates(this);
            if (location != null)
                location.reset();
            // myLooper is null on a thread without a looper, and the quit is skipped in that case.
            Looper ourLooper = Looper.myLooper();
            if (ourLooper != null) {
                ourLooper.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
