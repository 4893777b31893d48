/*
 * Shows one intruder photo picked from the gallery, with its capture time and an estimated
 * address, plus actions to open the location in Google Maps, share the image or delete it. The
 * image path arrives as the "selected_intruder_photo" intent extra. onCreate decodes that file,
 * formats its last-modified time, then observes the intruder photo LiveData to find the row whose
 * photo name equals the path. That row's coordinates go into the latitude and longitude fields,
 * which the address lookup and both map handlers read. Deletion goes through a warning dialog
 * activity, and its result code decides whether the file is removed.
 */
package com.jalsafen.padvish.app.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.customview.curvedlayout.CurvedLayout;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.viewmodels.IntruderPhotoViewModel;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class APActivityGalleryMoreInfo extends AppCompatActivity {
    /**
     * Coordinates of the selected photo, copied from its database row by the LiveData observers;
     * both stay 0.0 until a row with a matching name has been delivered.
     */
    private double latitude, longitude;

    private CurvedLayout crvlIntruderInfo;
    private TextView tvEstimatedAddress, tvCapturedTime;
    private TextView tvGoogleMap;
    private ImageView ivArrowCollapseOrExpandPhoto;
    private ImageView ivIntruderPhoto;
    private ConstraintLayout cnslIntruderInfo;
    private ImageView ivDeletePhoto;
    private ImageView ivShareIntruderPhoto;
    private IntruderPhotoViewModel intruderPhotoViewModel;
    private ImageView ivGoogleMap;
    private Guideline glTopOfCollapseMode;
    private String intruderImgPath;
    /**
     * Language code read from encrypted preferences, "en" when unset; loadTime uses the Persian
     * calendar only when it equals "fa".
     */
    private String lang;

    //this is the intruder image file
    private File file;

    /**
     * Sends the warning dialog's result to handleDeleteResult; it is registered in onCreate
     * because the Activity Result API requires registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> launcherRemoveChosenIntruderPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_apactivitygallerymoreinfo);

        Toolbar toolbar = findViewById(R.id.tb_in_apactivitygallerymoreinfo);
        crvlIntruderInfo = findViewById(R.id.crvl_background_bottom_in_layout_activity_apactivitygallerymoreinfo);
        ivIntruderPhoto = findViewById(R.id.iv_intruder_photo_in_layout_activity_apactivitygallerymoreinfo);
        ivArrowCollapseOrExpandPhoto = findViewById(R.id.iv_arrow_collapse_or_extend_in_layout_activity_apactivitygallerymoreinfo);
        cnslIntruderInfo = findViewById(R.id.cnsl_inner_in_crvl_bottom_in_layout_activity_apactivitygallerymoreinfo);
        ivDeletePhoto = findViewById(R.id.iv_delete_intruder_photo_in_layout_app_bar_in_apactivitygallerymoreinfo);
        glTopOfCollapseMode = findViewById(R.id.gl_hor_top_of_crvl_in_layout_activity_apactivitygallerymoreinfo);
        ivGoogleMap = findViewById(R.id.iv_show_location_on_map_in_layout_activity_apactivitygallerymoreinfo);
        tvGoogleMap = findViewById(R.id.tv_show_location_on_map_in_layout_activity_apactivitygallerymoreinfo);
        tvCapturedTime = findViewById(R.id.tv_value_of_captured_time_in_layout_activity_apactivitygallerymoreinfo);
        tvEstimatedAddress = findViewById(R.id.tv_value_estimated_address_in_layout_activity_apactivitygallerymoreinfo);
        ivShareIntruderPhoto = findViewById(R.id.iv_share_intruder_photo_in_layout_app_bar_in_apactivitygallerymoreinfo);

        // The preference key is itself a string resource, so the stored language is found only
        // under that resource's text.
        lang = Utilities.getEncryptedSharedPreferences(APActivityGalleryMoreInfo.this)
                .getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        setSupportActionBar(toolbar);
        //this method automatically hide the app name on action bar
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        //this method automatically show the back button on action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //this method hide the underline of action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Chooses the back icon by layout direction, so right-to-left layouts get their own arrow
        // drawable.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }

        toolbar.setNavigationOnClickListener(v -> {
            finishActivity(v);
        });

        // loadTime reads the file field that loadImage sets, so loadImage must run first; if the
        // extras are missing, file stays null and loadTime throws on file.lastModified().
        loadImage();
        loadTime();

        launcherRemoveChosenIntruderPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleDeleteResult(result)
        );

        ivArrowCollapseOrExpandPhoto.setOnClickListener(v -> {
            toggleInfoCard(v);
        });
        ivDeletePhoto.setOnClickListener(v -> {
            showDeleteDialog(v);
        });
        ivShareIntruderPhoto.setOnClickListener(v -> {
            shareClicked(v);
        });

        intruderPhotoViewModel = new ViewModelProvider(this).get(IntruderPhotoViewModel.class);
        final LiveData<List<IntruderPhotoEntity>> data = intruderPhotoViewModel.getAllLiveIntruderPhoto();

        // This is the same extra that loadImage uses as the file path; a row matches only when its
        // photo name equals this string exactly.
        String listName = getIntent().getExtras().get("selected_intruder_photo").toString();

        // The observer runs again on each change to the table while the activity is at least
        // started, so the coordinates and address follow edits to the matching row.
        data.observe(this, intruderPhotoEntities -> {
            loadCoordinatesAndAddress(listName, intruderPhotoEntities);
        });

        ivGoogleMap.setOnClickListener(v -> {
            openMapFirst(data, listName, v);
        });

        tvGoogleMap.setOnClickListener(v -> {
            openMapSecond(data, listName, v);
        });
    }

    private void finishActivity(View v){
        finish();
    }

    private void handleDeleteResult(ActivityResult result){
        // 2 is the result code of the confirm button in the warning dialog
        if (result.getResultCode() == 2) {
            deleteImageFromStorage();
        }
    }

    private void toggleInfoCard(View v){
        arrowStateChecker();
    }

    private void showDeleteDialog(View v){
        // Each button gets a label and the code the dialog returns: 2 confirms and is acted on by
        // handleDeleteResult, and 3 cancels and is ignored. The dialog is not cancelable, so one
        // of the two buttons must be chosen.
        Intent intent = new Intent(APActivityGalleryMoreInfo.this, APActivityWarningTwoButtonFirstType.class);
        intent.putExtra("content_value", getString(R.string.txt_dialog_content_for_delete_gallery_intruder_photos));
        intent.putExtra("title_value", getString(R.string.txt_gallery_intruder_photos));
        intent.putExtra("cancelable_value", false);
        intent.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
        intent.putExtra("btn2_value", 2);
        intent.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
        intent.putExtra("btn1_value", 3);
        intent.putExtra("header_height_value", 0.2f);
        launcherRemoveChosenIntruderPhoto.launch(intent);
    }

    private void shareClicked(View v){
        shareIntruderPhoto();
    }

    /**
     * Every row whose name matches overwrites the coordinates and starts its own address lookup,
     * so with duplicate names the last match in list order wins in the fields.
     */
    private void loadCoordinatesAndAddress(String listName,List<IntruderPhotoEntity> intruderPhotoEntities){
        for (IntruderPhotoEntity intruderPhoto : intruderPhotoEntities) {
            if (listName.equals(intruderPhoto.getPhotoName())) {
                latitude = intruderPhoto.getLatitude();
                longitude = intruderPhoto.getLongitude();
                loadEstimatedAddress();
            }
        }
    }

    /**
     * Does the same matching as loadCoordinatesAndAddress but skips the address lookup; the map
     * icon handler uses it.
     */
    private void loadCoordinates(String listName,List<IntruderPhotoEntity> intruderPhotoEntities){
        for (IntruderPhotoEntity intruderPhoto : intruderPhotoEntities) {
            if (listName.equals(intruderPhoto.getPhotoName())) {
                latitude = intruderPhoto.getLatitude();
                longitude = intruderPhoto.getLongitude();
            }
        }
    }

    /**
     * Registers an observer that refreshes the coordinates, then builds the map link from the
     * field values as they stand when the click is handled.
     */
    private void openMapSecond(LiveData<List<IntruderPhotoEntity>> data,String listName,View v){
        data.observe(this, intruderPhotoEntities -> {
            updateCoordinatesFromLive(listName,intruderPhotoEntities);
        });
        // Locale.ENGLISH keeps '.' as the decimal separator and Latin digits whatever the device
        // locale is. %f prints six decimals, so 35.7 and 51.4 become "loc:35.700000,51.400000".
        Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f",
                latitude, longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // With the package set, only Google Maps can handle the intent, and startActivity throws
        // ActivityNotFoundException when that app is absent.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void updateCoordinatesFromLive(String listName,List<IntruderPhotoEntity> intruderPhotoEntities){
        for (IntruderPhotoEntity intruderPhoto : intruderPhotoEntities) {
            if (listName.equals(intruderPhoto.getPhotoName())) {
                latitude = intruderPhoto.getLatitude();
                longitude = intruderPhoto.getLongitude();
            }
        }
    }

    /**
     * Works like openMapSecond; only the observer's helper differs, and its matching logic is the
     * same.
     */
    private void openMapFirst(LiveData<List<IntruderPhotoEntity>> data, String listName,View v){
        data.observe(this, intruderPhotoEntities -> {
            loadCoordinates(listName,intruderPhotoEntities);
        });
        Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f",
                latitude, longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void loadEstimatedAddress() {
        // The geocoder may go to the network, so the lookup runs on a worker thread.
        double lat = latitude, lng = longitude;
        new Thread(() -> {
            String address = getAddress(lat, lng);
            // The TextView may only be changed on the main thread, so the result is posted back to
            // it.
            runOnUiThread(() -> tvEstimatedAddress.setText(address));
        }).start();
    }

    /**
     * Builds the locality and the country name of the first geocoder match on two lines. It
     * returns an empty string when the list is null or empty, or when the lookup throws
     * IOException, which clears the address text.
     */
    private String getAddress(double lat, double lng) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(APActivityGalleryMoreInfo.this, Locale.getDefault());
            // maxResults of 1 asks the geocoder for only the single best match for the point.
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                result.append(address.getLocality()).append("\n");
                result.append(address.getCountryName());
            }
        } catch (IOException e) {
        }
        return result.toString();
    }

    private void loadTime() {
        // The capture time comes from the file's last-modified timestamp, not from the database
        // row.
        Date d = new Date(file.lastModified());
        if (lang.equals("fa")) {
            PersianDate pc = new PersianDate(Long.valueOf(d.getTime()));
            // Formats with the Persian calendar, then passes the result through
            // CleanUtil.ConvertNumberEngToPer before showing it.
            String dateString = CleanUtil.ConvertNumberEngToPer(new PersianDateFormat("H:i a، j F Y").format(pc));
            tvCapturedTime.setText(dateString);
        } else {
            // Any other code is used as a language tag, so month names and AM/PM markers follow
            // that language, with a 12-hour clock and a full month name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a, dd MMMM yyyy", Locale.forLanguageTag(lang));
            String dateString = dateFormat.format(d);
            tvCapturedTime.setText(dateString);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the info panel visible each time the activity returns to the foreground.
        cnslIntruderInfo.setVisibility(View.VISIBLE);
    }

    private void loadImage() {
        Bundle extras = getIntent().getExtras();
        // Without extras, neither the path nor the file is set and no image is shown.
        if (extras != null) {
            intruderImgPath = extras.get("selected_intruder_photo").toString();
            file = new File(intruderImgPath);
            // The bitmap decoded from the file is passed, with that same file, to
            // Utilities.setCameraPhotoOrientation, and its result is what gets displayed.
            Bitmap bm = Utilities.setCameraPhotoOrientation(Utilities.getDecodeFileToBitmap(file), file);
            ivIntruderPhoto.setImageBitmap(bm);
        }
    }

    /**
     * Toggles on the panel's current visibility. A visible panel is hidden, the arrow turns to 270
     * degrees and the guideline moves to 90% of the height. Otherwise the panel shows again at 90
     * degrees and 50%.
     */
    private void arrowStateChecker() {
        if (cnslIntruderInfo.getVisibility() == View.VISIBLE) {
            ivArrowCollapseOrExpandPhoto.setRotation(270);
            cnslIntruderInfo.setVisibility(View.GONE);
            glTopOfCollapseMode.setGuidelinePercent(0.9f);
        } else {
            ivArrowCollapseOrExpandPhoto.setRotation(90);
            cnslIntruderInfo.setVisibility(View.VISIBLE);
            glTopOfCollapseMode.setGuidelinePercent(0.5f);
        }
    }

    //this method is used to delete the existing image file
    private void deleteImageFromStorage() {
        // The return value of delete is not read, and the activity closes either way.
        File mFile = new File(intruderImgPath);
        mFile.delete();
        finish();
    }

    //this method is used to share the existing image file with other applications
    private void shareIntruderPhoto() {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // inside one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(this
                , "com.jalsafen.padvish.provider"
                , file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Intruder Photo");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Look at my intruder picture of my phone");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.setType("image/*");
        // Lets the app picked in the chooser read the content URI without holding its own storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image..."));
    }
}
