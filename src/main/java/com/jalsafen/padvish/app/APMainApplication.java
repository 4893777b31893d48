/*
 * Sets up process-wide services when the app starts, before any activity runs: the log folder, a
 * default crash handler, the network state and user repositories, and license timing and checks.
 * The two repositories are kept in public fields for other code to reach through the application
 * object. A lifecycle callback applies the saved language to every activity as it is created.
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalsafen.padvish.app.server.login.LoginApi;
import com.jalsafen.padvish.app.server.login.LoginApiServiceImpl;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.app.user.UserRepository;
import com.jalsafen.padvish.app.user.UserRepositoryImpl;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.modules.logging.ExceptionHandler;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.NetworkStateRepository;
import com.jalsafen.padvish.utilities.NetworkStateRepositoryImpl;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

public class APMainApplication extends Application {

    public UserRepository userRepository;
    public NetworkStateRepository networkStateRepository;

    private void initUserRepository() {
        LoginApi loginApi = new LoginApiServiceImpl(this).getApiInstance();
        UserInfoStore userInfoStore = new UserInfoStore(this);
        userRepository = new UserRepositoryImpl(loginApi, userInfoStore);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        APLogger.createAPLoggerFolderPath(this);
        // Installed right after the log folder is created, so exceptions from the remaining setup,
        // or later on threads without their own handler, go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.getInstance(this));
        networkStateRepository = new NetworkStateRepositoryImpl(this);
        initUserRepository();
        // Trial timing is initialized before the LicenseUtilities instance is fetched and queried.
        // The result of hasAnyActiveLicense is not kept.
        LicenseUtilities.initializeTrialLicenseTiming(this);
        LicenseUtilities licenseUtilities = LicenseUtilities.getInstance(getApplicationContext());
        licenseUtilities.hasAnyActiveLicense();
        licenseUtilities.setCheckpoint();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs during each activity's creation, so the stored language is applied to that
                // activity, or null if none was ever saved. The preference key itself comes from a
                // string resource.
                String    languagePackageName =
                        Utilities.getEncryptedSharedPreferences(getApplicationContext()).
                                getString(getResources().getString(R.string.
                                        sharedpreferences_for_settings_language_show_choose_language),null);

                Utilities.setAppLocale(languagePackageName, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
