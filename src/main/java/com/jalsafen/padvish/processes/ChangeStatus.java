/*
 * Records the app's protection status in encrypted shared preferences, so the stored status name
 * and its matching theme always come from one call. The single static method maps each of three
 * enum values to a theme-name string resource and to the enum's own name. It writes each value
 * under its own preference key through one editor and reports whether every write reached storage.
 */
package com.jalsafen.padvish.processes;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

public abstract class ChangeStatus {

    /**
     * Returns true only when both commits succeed. For SAFE, the theme key gets the safe theme
     * string and the status key gets "SAFE"; NOT_SCANNED and DANGER follow the same pattern.
     */
    public static boolean to(PadvishStatus padvishStatus, Context context) {

        // Starts true so that the bitwise &= turns it false once any commit fails; a later
        // successful commit cannot set it back to true.
        boolean isCommited = true;
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (padvishStatus) {
            case SAFE:
                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_theme)
                                , context.getString(R.string.theme_name_safe))
                        .commit();

                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_status)
                                , PadvishStatus.SAFE.name())
                        .commit();

                break;

            case NOT_SCANNED:
                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_theme)
                                , context.getString(R.string.theme_name_not_scanned))
                        .commit();

                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_status)
                                , PadvishStatus.NOT_SCANNED.name())
                        .commit();

                break;

            case DANGER:
                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_theme)
                                , context.getString(R.string.theme_name_danger))
                        .commit();

                isCommited &= editor
                        .putString(context.getString(R.string.sharedpreference_key_for_padvish_status)
                                , PadvishStatus.DANGER.name())
                        .commit();

                break;

            // Any enum value other than the three handled ones writes nothing and returns false,
            // leaving earlier preferences untouched.
            default:
                return false;
        }

        return isCommited;
    }
}
