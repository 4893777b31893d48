package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Process;

import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

public class IntruderPhotoOnFailedUnlockTest extends DatabaseTest {
    @Test
    public void failedUnlockFilesPhotoOnlyWhenIntruderPhotosAreOn() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        IntruderPhotoRepository repository = new IntruderPhotoRepository(app);

        new APAdminReceiver().onPasswordFailed(app, new Intent(), Process.myUserHandle());
        assertTrue(value(repository.getAllLiveIntruderPhoto()).isEmpty());

        Utilities.getEncryptedSharedPreferences(app).edit().putBoolean(app.getString(R.string.settings_camera_capture_state), true).commit();
        new APAdminReceiver().onPasswordFailed(app, new Intent(), Process.myUserHandle());
        List<IntruderPhotoEntity> photos = value(repository.getAllLiveIntruderPhoto());
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0).getPhotoAddress()).isFile());
    }
}
