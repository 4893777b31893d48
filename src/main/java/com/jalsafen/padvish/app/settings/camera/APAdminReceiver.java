package com.jalsafen.padvish.app.settings.camera;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.UserHandle;

import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.repositories.IntruderPhotoRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The app's device administrator: holds the lock and wipe rights the anti-theft commands use, and
 * on a failed unlock, when intruder photos are on, takes a front-camera photo of whoever tried and
 * files it in the intruder-photo table.
 */
public class APAdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        APLogger.info("APAdminReceiver", "device admin enabled");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        APLogger.info("APAdminReceiver", "device admin disabled");
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent, UserHandle user) {
        if (Utilities.getEncryptedSharedPreferences(context).getBoolean(context.getString(R.string.settings_camera_capture_state), false)) {
            takeIntruderPhoto(context.getApplicationContext());
        }
    }

    @SuppressWarnings("deprecation")
    private void takeIntruderPhoto(Context context) {
        Camera camera = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
            camera = Camera.open(cameraId);
            camera.startPreview();
            final Camera openCamera = camera;
            camera.takePicture(null, null, (data, c) -> {
                savePhoto(context, data);
                openCamera.release();
            });
        } catch (RuntimeException e) {
            APLogger.error("APAdminReceiver", "intruder photo failed: " + e);
            if (camera != null) {
                camera.release();
            }
        }
    }

    private static void savePhoto(Context context, byte[] jpeg) {
        File folder = new File(context.getFilesDir().getParent(), "GalleryImage");
        String photoName = "intruder_" + System.currentTimeMillis() + ".jpg";
        File photo = new File(folder, photoName);
        try {
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(jpeg);
            }
            new IntruderPhotoRepository(context).insert(
                    new IntruderPhotoEntity(null, null, photoName, new Date(), photo.getAbsolutePath()));
        } catch (IOException e) {
            APLogger.error("APAdminReceiver", "intruder photo not saved: " + e);
        }
    }
}
