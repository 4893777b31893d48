package com.jalsafen.padvish.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Process;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class APActivityGalleryGridTest extends DatabaseTest {
    /**
     * Two photos as the intruder camera leaves them: the file in GalleryImage beside files/, a row
     * in the table. The newest is shown first: intruder1 was taken a minute after intruder2.
     */
    private void storeTwoPhotos() throws Exception {
        File folder = new File(app.getFilesDir().getParent(), "GalleryImage");
        folder.mkdirs();
        long now = System.currentTimeMillis();
        for (String name : new String[] {"intruder1.jpg", "intruder2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Date taken = new Date(name.equals("intruder1.jpg") ? now : now - 60_000);
            IntruderPhotoEntity photo = new IntruderPhotoEntity(35.7, 51.4, name, taken, new File(folder, name).getPath());
            afterWrites(() -> {
                PadvishRoomDatabase.getDatabase(app).getIntruderPhotosDAO().insert(photo);
                return null;
            });
        }
    }

    @Test
    public void gridShowsThePhotosTheTableHolds() throws Exception {
        storeTwoPhotos();

        try (ActivityScenario<APActivityGalleryGrid> scenario = ActivityScenario.launch(APActivityGalleryGrid.class)) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(grid -> {
                RecyclerView photos = grid.findViewById(R.id.rv_in_gallery_grid);
                photos.measure(1080, 1920);
                photos.layout(0, 0, 1080, 1920);
                assertEquals(2, photos.getChildCount());
                assertEquals("2", ((TextView) grid.findViewById(R.id.tv_intruder_photos_value_in_gallery)).getText().toString());
            });
        }
    }

    @Test
    public void aFailedUnlocksPhotoIsListed() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Utilities.getEncryptedSharedPreferences(app).edit().putBoolean(app.getString(R.string.settings_camera_capture_state), true).commit();
        new APAdminReceiver().onPasswordFailed(app, new Intent(), Process.myUserHandle());

        try (ActivityScenario<APActivityGalleryGrid> scenario = ActivityScenario.launch(APActivityGalleryGrid.class)) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(grid -> {
                assertEquals(View.GONE, grid.findViewById(R.id.tv_no_intruders_detected_in_gallery).getVisibility());
                assertEquals("1", ((TextView) grid.findViewById(R.id.tv_intruder_photos_value_in_gallery)).getText().toString());
            });
        }
    }

    @Test
    public void deletingTheSecondPhotoKeepsOnlyTheFirst() throws Exception {
        storeTwoPhotos();

        try (ActivityScenario<APActivityGalleryMain> scenario = ActivityScenario.launch(APActivityGalleryMain.class)) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(gallery -> {
                gallery.findViewById(R.id.iv_next_intruder_photo_in_layout_activity_apactivitygallerymain).performClick();
                gallery.findViewById(R.id.iv_delete_intruder_photo_in_layout_activity_apactivitygallerymain).performClick();
                shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), 1, null); // the warning's confirm button
            });
            List<IntruderPhotoEntity> kept = value(PadvishRoomDatabase.getDatabase(app).getIntruderPhotosDAO().getAllLiveIntruderPhotos());
            assertEquals(1, kept.size());
            assertEquals("intruder1.jpg", kept.get(0).getPhotoName());
        }
    }

    @Test
    public void inPersianThePhotoTimeShowsItsMinutes() throws Exception {
        storeTwoPhotos();
        Utilities.getEncryptedSharedPreferences(app).edit().putString(app.getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "fa").commit();
        Calendar taken = Calendar.getInstance();
        taken.set(2026, Calendar.MARCH, 10, 14, 37);
        new File(new File(app.getFilesDir().getParent(), "GalleryImage"), "intruder1.jpg").setLastModified(taken.getTimeInMillis());

        try (ActivityScenario<APActivityGalleryMain> scenario = ActivityScenario.launch(APActivityGalleryMain.class)) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(gallery -> assertEquals(CleanUtil.ConvertNumberEngToPer("14:37 ب.ظ"),
                    ((TextView) gallery.findViewById(R.id.tv_time_in_cnsl_inner_in_crvl_header_in_layout_activity_apactivitygallerymain)).getText().toString()));
        }
    }
}
