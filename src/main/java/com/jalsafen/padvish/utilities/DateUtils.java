/*
 * Formats a millisecond epoch timestamp for display in the app's language. The language comes from
 * the encrypted settings preferences and defaults to "en". Only format code 2 produces output; any
 * other code gives an empty string.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.padvish.antivirus.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import saman.zamani.persiandate.PersianDateFormat;

import saman.zamani.persiandate.PersianDate;

public abstract class DateUtils {
    public static String convertTimestampToDateFormat(int format,long dateMills, Context context){
        Resources resources = context.getResources();
        SharedPreferences sharedPref = Utilities.getEncryptedSharedPreferences(context);
        String appLanguage = sharedPref.getString(resources.getString(R.string.sharedpreferences_for_settings_language_show_choose_language),"en");

        // only format 2 is supported
        if(format != 2){
            return "";
        }

        if(appLanguage == null){
            return "";
        }
        if(appLanguage.equals("en")){
            // English gives day, short month, year and 24-hour time in the device's time zone. For
            // example, 0 ms in a UTC zone with an English default locale gives "01 Jan 1970,
            // 00:00:00".
            return Instant.ofEpochMilli(dateMills).atZone(ZoneId.systemDefault()).toLocalDateTime().format(DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm:ss"));
        }else if(appLanguage.equals("fa")){
            return PersianDateFormat.format(new PersianDate(dateMills), "d F Y, H:i:s");
        }else {
            // Any language other than "en" or "fa" gets a locale-dependent medium date with no
            // time of day.
            return Instant.ofEpochMilli(dateMills).atZone(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
        }
    }
}
