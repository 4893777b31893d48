/*
 * Turns an elapsed time in milliseconds into a coarse relative-duration string taken from string
 * resources. It steps through fixed second thresholds from "recent" through minutes, hours, days
 * and 30-day months to a "long time" label.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.res.Resources;

import com.padvish.antivirus.R;

import java.util.Locale;

public abstract class FormatUtilities {

    public static String timestampToCalDuration(Context context, long timestamp){
        //timestamp is in milliseconds
        long deltaTimeSecond = timestamp/1000;

        String result = "";

        Resources resources = context.getResources();

        if(deltaTimeSecond<=59){
            result =   resources.getString(R.string.issues_time_duration_recent);
        }else if(deltaTimeSecond==60){
            result =   String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_singular_minute),1);
        }else if(deltaTimeSecond<3600){
            result = String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_singular_minute),deltaTimeSecond/60);
        }else if(deltaTimeSecond<7200){
            result =   String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_singular_hour),1);
        }else if(deltaTimeSecond<86400){
            result = String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_plural_hours),deltaTimeSecond/3600);
        }else if(deltaTimeSecond<172800){
            result =   String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_singular_day),1);
        }else if(deltaTimeSecond<2592000){
            result =   String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_plural_days),deltaTimeSecond/86400);
        }else if(deltaTimeSecond<5184000){
            result =   String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_singular_month),1);
        }else if(deltaTimeSecond<=7776000){
            result =  String.format(Locale.getDefault(),resources.getString(R.string.issues_time_duration_plural_months),deltaTimeSecond/2592000);
        }else {
            result =  resources.getString(R.string.issues_time_duration_long_time_age);
        }

        return result;
    }


}
