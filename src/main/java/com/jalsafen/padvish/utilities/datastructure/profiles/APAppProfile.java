/*
 * Profile of an installed app flagged by a scan, adding app name, package, version and file path
 * to the shared hashes and verdict. Erasing it asks the system to uninstall the package through a
 * launcher held in a static field. The outcome then arrives later through that launcher's
 * callback, not as the return value of erase.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.ThreeWayAnswer;

public class APAppProfile extends APEntityProfile {

    private String appName;

    private String packageName;

    private String version;

    private String fileAddress;

    /**
     * Shared by every instance. It must be registered before erase runs with an Activity, or
     * launch throws NullPointerException.
     */
    public static ActivityResultLauncher<Intent> launcherUnistallAppRequestCode;

    public APAppProfile(StringBuilder md5, StringBuilder sha1, StringBuilder sha256, boolean malware, EntityProfileType type, String severity, String desc, String appName, String packageName, String version, String fileAddress) {
        super(md5, sha1, sha256, malware, type, severity, desc);
        setAppName(appName);
        setPackageName(packageName);
        setVersion(version);
        setFileAddress(fileAddress);
    }

    @Override
    public ThreeWayAnswer erase(Context context) {
        if (context instanceof Activity) {
            // The package: URI names the app to remove, and the same package name also goes into a
            // pkg extra.
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", getPackageName(), null));
            intent.putExtra("pkg", getPackageName());
            launcherUnistallAppRequestCode.launch(intent);
            // UNKNOWN, because at this point the uninstall request has only been started and
            // whether the app was removed is not yet known.
            return ThreeWayAnswer.UNKNOWN;
        } else
            return ThreeWayAnswer.FALSE;
    }

    public String getAppName() {
        return appName;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
