/*
 * Takes a snapshot of the device's active SIM subscriptions and each slot's SIM state, then
 * answers whether a given subscription's SIM is ready. getInstance builds the snapshot: with
 * READ_PHONE_STATE granted it maps each active subscription id to its slot index, then asks
 * TelephonyManager for each slot's state. Without the permission both maps stay empty and every
 * readiness check returns false.
 */
package com.jalsafen.padvish.app.antitheft;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class APTelephonyInfo {

    /**
     * Replaced by a new object on each getInstance call, so each call reflects the SIM state at
     * that moment.
     */
    private static APTelephonyInfo telephonyInfo;

    // subscription id -> sim slot index
    private final HashMap<Integer,Integer> currentSubscriptionIDs = new HashMap<>();

    // sim slot index -> sim state
    private final HashMap<Integer,Integer> currentSimsState = new HashMap<>();

    private APTelephonyInfo() {
    }

    public static APTelephonyInfo getInstance(Context context){
        telephonyInfo = new APTelephonyInfo();
        SubscriptionManager sm = SubscriptionManager.from(context);
        if (sm != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<SubscriptionInfo> subscriptionInfoList = sm.getActiveSubscriptionInfoList();
            if (subscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo: subscriptionInfoList){
                    telephonyInfo.currentSubscriptionIDs.put(subscriptionInfo.getSubscriptionId(),subscriptionInfo.getSimSlotIndex());
                    // Records the slot as a key; the loop below replaces the value with that
                    // slot's real state.
                    telephonyInfo.currentSimsState.put(subscriptionInfo.getSimSlotIndex(),-1);
                }
            }
        }
        TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        for (Integer simSlotIndex:telephonyInfo.currentSimsState.keySet())
            telephonyInfo.currentSimsState.put(simSlotIndex,telephonyManager.getSimState(simSlotIndex));

        return telephonyInfo;
    }

    public boolean getCurrentSimIsReady(int subscriptionId)
    {
        if (currentSubscriptionIDs.containsKey(subscriptionId)){
            // Example: subscription 5 in slot 1 whose state is SIM_STATE_READY gives true; an
            // unknown id, or any other state, gives false. Objects.equals avoids unboxing a
            // missing value.
            return Objects.equals(currentSimsState.get(currentSubscriptionIDs.get(subscriptionId)),TelephonyManager.SIM_STATE_READY);
        }
        return false;
    }

    /**
     * Returns the map itself rather than a copy.
     */
    public HashMap<Integer, Integer> getCurrentSubscriptionIDs() {
        return currentSubscriptionIDs;
    }
}
