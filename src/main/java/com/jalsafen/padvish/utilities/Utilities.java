package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

/**
 * Helpers shared by the whole app.
 */
public class Utilities {

    private static final String ENCRYPTED_SHARED_PREFERENCES_FILE_NAME = "padvish_encrypted_shared_preferences";

    /**
     * The app's settings file, encrypted with the key from MasterKeys. Returns null when creation
     * throws GeneralSecurityException or IOException.
     */
    public static SharedPreferences getEncryptedSharedPreferences(Context context) {
        SharedPreferences encryptedSharedPreferences = null;
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    ENCRYPTED_SHARED_PREFERENCES_FILE_NAME,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return encryptedSharedPreferences;
    }

    /**
     * Applies the language code ("en", "fa") to the context's resources. A null code leaves the
     * locale as it is.
     */
    public static void setAppLocale(String language, Context context) {
        if (language == null) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
