/*
 * Shows stored intruder photos one at a time. Previous and next arrows move between photos, and a
 * header shows the capture time and date, taken from each image file's last-modified time. Buttons
 * open a grid view, a details screen and a delete confirmation. onCreate binds the views, reads
 * the photo limit and display language from encrypted preferences, and observes the view model's
 * LiveData; each emission rebuilds the in-memory list and redraws through showCurrentPhoto. Two
 * parallel lists share one index, listPosition: arrayList feeds the adapter and the file names,
 * and intruderPhotoEntities holds the matching database rows, so a confirmed delete removes the
 * file, the list entry and the row at that index.
 */
package com.jalsafen.padvish.app.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.app.gallery.adapter.APAdapterActivityGalleryMain;
import com.jalsafen.padvish.customview.curvedlayout.CurvedLayout;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.viewmodels.IntruderPhotoViewModel;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.IntruderData;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Activity for the single-photo gallery. Its state lives in fields set up in onCreate and then
 * changed on the main thread by click handlers, the LiveData observer and activity results.
 */
@SuppressLint({"Registered", "StaticFieldLeak", "DefaultLocale"})
public class APActivityGalleryMain extends AppCompatActivity {

    // region Variables
    private ArrayList<IntruderData> arrayList = new ArrayList<>();

    // Folder named GalleryImage under the parent of the app's files directory; every photo path is
    // built as this folder, a slash and the entry's photo name.
    private File mediaStorageDir;

    // Adapter built over arrayList itself; the list is only cleared, filled and removed from in
    // place, and each change is followed by a notify call so the adapter stays in step.
    private APAdapterActivityGalleryMain intruderAdapter;

    // One launcher opens the details screen and ignores its result; the other opens the delete
    // confirmation and routes its result to onDeleteResultReceived.
    private ActivityResultLauncher<Intent> launcherMoreInfoIntruderPhoto, launcherRemoveChosenIntruderPhoto;

    private TextView tvEmptyGallery, tvTimeCapturedPhoto, tvDateCapturedPhoto;

    private ImageView ivShowGridPhotos, ivMoreInfo, ivDeleteIntruderPhoto, ivEmptyGallery, ivMaximizeIntruderPhoto, ivPreviousPhoto, ivNextPhoto;

    private ConstraintLayout cnslCapturedTime, cnslRecyclerview, cnslMain;

    private Guideline glBottomOfHeader;

    // endregion

    private IntruderPhotoViewModel intruderPhotoViewModel;

    // Read from preferences in onCreate, 70 when nothing is stored, and passed to the view model
    // when the photo query is requested.
    private int maxPictures;

    // Copy of the latest database list; index i here matches index i in arrayList, which
    // onDeleteResultReceived relies on to delete the row that belongs to the removed file.
    private ArrayList<IntruderPhotoEntity> intruderPhotoEntities = new ArrayList<>();

    // Display language tag from preferences, defaulting to en; fa selects the Persian calendar
    // formatter, and any other tag goes to SimpleDateFormat through Locale.forLanguageTag.
    private String lang;

    private CurvedLayout crvlTop, crvlBottom;

    // Parent directory of the app's files directory, set in onCreate and used there to build
    // mediaStorageDir.
    public String INTRUDER_PHOTO_PATH;

    // Index of the photo on screen, shared by arrayList and intruderPhotoEntities.
    private int listPosition = 0;

    private void initLoading() {

    }

    // Reads the file name from the entry at listPosition, so it must run before that entry is
    // removed from arrayList.
    private void deleteImageFromStorage() {
        String newImageFilePath = mediaStorageDir + "/" + arrayList.get(listPosition).getPhotoName();
        File newImgFile = new File(newImageFilePath);
        newImgFile.delete();
    }

    private void closeGallery(View view) {
        finish();
    }

    // Moves the index within the list and refreshes the view. refreshView uses it to hide the
    // arrow at either end of the list.
    private void showPreviousPhoto(View view) {
        if (listPosition > 0) {
            listPosition--;
            showCurrentPhoto();
        }
    }

    private void showNextPhoto(View view) {
        // The upper bound size - 1 keeps the index valid; on an empty list the bound is -1, so
        // nothing moves.
        if (listPosition < arrayList.size() - 1) {
            listPosition++;
            showCurrentPhoto();
        }
    }

    // Redraws layout state first, then the time and date labels for listPosition; both label
    // loaders do nothing on an empty list.
    private void showCurrentPhoto() {
        refreshView();
        loadTime();
        loadDate();
    }

    private void openGalleryGrid(View view) {
        Intent intentGalleryMain = new Intent(this, APActivityGalleryGrid.class);
        startActivity(intentGalleryMain);
    }

    // Builds the confirmation screen from extras: the confirm button carries value 1 and the
    // cancel button 0, and onDeleteResultReceived acts only on result code 1.
    private void showDeleteWarning(View view) {
        Intent intent = new Intent(this, APActivityWarningTwoButtonFirstType.class);
        intent.putExtra("content_value", getString(R.string.txt_dialog_content_for_delete_gallery_intruder_photos));
        intent.putExtra("title_value", getString(R.string.txt_gallery_intruder_photos));
        intent.putExtra("cancelable_value", false);
        intent.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
        intent.putExtra("btn2_value", 1);
        intent.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
        intent.putExtra("btn1_value", 0);
        intent.putExtra("header_height_value", 0.3f);
        launcherRemoveChosenIntruderPhoto.launch(intent);
    }

    private void showMoreInfo(View view) {
        // Does nothing on an empty list; otherwise it passes the current photo's absolute File,
        // which is Serializable, as the extra.
        if (arrayList.size() != 0) {
            IntruderData currentData = arrayList.get(listPosition);
            Intent intent = new Intent(this, APActivityGalleryMoreInfo.class);
            String newImageFilePath = mediaStorageDir + "/" + currentData.getPhotoName();
            File newImgFile = new File(newImageFilePath);
            intent.putExtra("selected_intruder_photo", newImgFile.getAbsoluteFile());
            launcherMoreInfoIntruderPhoto.launch(intent);
        }
    }

    // The steps run in a fixed order: the file goes while its entry still names it, then the entry
    // is removed and the adapter is told, then the matching database row. The row's index is
    // checked because the two lists are separate copies.
    private void onDeleteResultReceived(ActivityResult result) {
        if (result.getResultCode() == 1) {
            deleteImageFromStorage();
            arrayList.remove(listPosition);
            intruderAdapter.notifyItemRemoved(listPosition);
            if (listPosition < intruderPhotoEntities.size())
                intruderPhotoViewModel.delete(intruderPhotoEntities.remove(listPosition));
            // Example: with 3 photos at index 2, the list shrinks to 2, so the index moves back to
            // 1. With 1 photo at index 0, the list empties, the index stays 0, and
            // showCurrentPhoto switches to the empty layout.
            if (listPosition > 0 && listPosition >= arrayList.size())
                listPosition--;
            showCurrentPhoto();
        }
        else{
            finish();
        }
    }

    // Uses the file's last-modified time as the capture time. For fa it formats a PersianDate and
    // passes the text through CleanUtil.ConvertNumberEngToPer. Otherwise hh:mm a gives a 12-hour
    // clock with a marker, so a file last modified at 14:05 shows 02:05 PM in English.
    private void loadTime() {
        if (arrayList.size() != 0) {
            IntruderData currentData = arrayList.get(listPosition);
            String newImageFilePath = mediaStorageDir + "/" + currentData.getPhotoName();
            File file = new File(newImageFilePath);
            Date lastModDate = new Date(file.lastModified());
            if (lang.equals("fa")) {
                PersianDate pc = new PersianDate(Long.valueOf(lastModDate.getTime()));
                String temp = new PersianDateFormat("H:i a").format(pc);
                tvTimeCapturedPhoto.setText(CleanUtil.ConvertNumberEngToPer(temp));
            } else {
                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.forLanguageTag(lang));
                tvTimeCapturedPhoto.setText(dateFormat.format(lastModDate));
            }
        }
    }

    // Uses the same file and the same language branch as loadTime, but with a date pattern: dd MMM
    // yyyy gives a two-digit day, the month name abbreviated in the chosen locale, and a
    // four-digit year.
    private void loadDate() {
        if (arrayList.size() != 0) {
            IntruderData currentData = arrayList.get(listPosition);
            String newImageFilePath = mediaStorageDir + "/" + currentData.getPhotoName();
            File file = new File(newImageFilePath);
            Date lastModDate = new Date(file.lastModified());
            if (lang.equals("fa")) {
                PersianDate pc = new PersianDate(Long.valueOf(lastModDate.getTime()));
                String temp = new PersianDateFormat("j F Y").format(pc);
                tvDateCapturedPhoto.setText(CleanUtil.ConvertNumberEngToPer(temp));
            } else {
                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.forLanguageTag(lang));
                tvDateCapturedPhoto.setText(dateFormat.format(lastModDate));
            }
        }
    }

    private void initRecyclerView() {
        intruderAdapter = new APAdapterActivityGalleryMain(this, arrayList, 0);
    }

    @SuppressLint("RtlHardcoded")
    private void refreshView() {
        // The photo layout appears only when the folder exists as a directory and the list has
        // entries. Otherwise the empty-gallery image and text appear, the header guideline drops
        // from 25% to 10% of the height, and the action icons are set to GONE.
        if (mediaStorageDir.isDirectory() && !arrayList.isEmpty()) {
            cnslMain.setBackgroundColor(getColor(R.color.colorWhiteBackgroundGallery));
            ivPreviousPhoto.setVisibility(View.VISIBLE);
            ivNextPhoto.setVisibility(View.VISIBLE);
            cnslCapturedTime.setVisibility(View.VISIBLE);
            cnslRecyclerview.setVisibility(View.VISIBLE);
            glBottomOfHeader.setGuidelinePercent(0.25f);
            ivEmptyGallery.setVisibility(View.INVISIBLE);
            tvEmptyGallery.setVisibility(View.INVISIBLE);
            crvlBottom.setVisibility(View.VISIBLE);
            ivMoreInfo.setVisibility(View.VISIBLE);
            ivDeleteIntruderPhoto.setVisibility(View.VISIBLE);
            ivShowGridPhotos.setVisibility(View.VISIBLE);
            ivMaximizeIntruderPhoto.setVisibility(View.VISIBLE);
            // Index 0 hides the previous arrow, the last index hides the next arrow, and any
            // middle index shows both; with 3 photos, index 1 shows both arrows.
            if (listPosition == 0) {
                ivPreviousPhoto.setVisibility(View.INVISIBLE);
                ivNextPhoto.setVisibility(View.VISIBLE);
            } else if (listPosition == arrayList.size() - 1) {
                ivNextPhoto.setVisibility(View.INVISIBLE);
                ivPreviousPhoto.setVisibility(View.VISIBLE);
            } else {
                ivNextPhoto.setVisibility(View.VISIBLE);
                ivPreviousPhoto.setVisibility(View.VISIBLE);
            }

        } else {
            cnslMain.setBackgroundColor(getColor(R.color.colorWhite));
            ivPreviousPhoto.setVisibility(View.INVISIBLE);
            ivNextPhoto.setVisibility(View.INVISIBLE);
            cnslCapturedTime.setVisibility(View.GONE);
            cnslRecyclerview.setVisibility(View.INVISIBLE);
            glBottomOfHeader.setGuidelinePercent(0.1f);
            ivEmptyGallery.setVisibility(View.VISIBLE);
            tvEmptyGallery.setVisibility(View.VISIBLE);
            crvlBottom.setVisibility(View.INVISIBLE);
            ivMoreInfo.setVisibility(View.GONE);
            ivDeleteIntruderPhoto.setVisibility(View.GONE);
            ivShowGridPhotos.setVisibility(View.GONE);
            ivMaximizeIntruderPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_apactivitygallerymain);
        Toolbar toolbar = findViewById(R.id.tb_in_apactivitygallerymain);

        ivPreviousPhoto = findViewById(R.id.iv_previous_intruder_photo_in_layout_activity_apactivitygallerymain);
        ivNextPhoto = findViewById(R.id.iv_next_intruder_photo_in_layout_activity_apactivitygallerymain);

        cnslRecyclerview = findViewById(R.id.cnsl_inner_in_crvl_bottom_in_layout_activity_apactivitygallerymain);
        cnslCapturedTime = findViewById(R.id.cnsl_inner_in_crvl_top_in_layout_activity_apactivitygallerymain);
        crvlTop = findViewById(R.id.crvl_background_top_in_layout_activity_apactivitygallerymain);
        crvlBottom = findViewById(R.id.crvl_background_bottom_in_layout_activity_apactivitygallerymain);

        cnslMain = findViewById(R.id.cnsl_main_in_apactivitygallerymain);

        glBottomOfHeader = findViewById(R.id.gl_hor_bottom_of_crvl_in_layout_activity_apactivitygallerymain);

        ivEmptyGallery = findViewById(R.id.iv_empty_gallery_in_layout_activity_apactivitygallerymain);
        tvEmptyGallery = findViewById(R.id.tv_empty_gallery_in_layout_activity_apactivitygallerymain);
        ivShowGridPhotos = findViewById(R.id.iv_show_grid_photos_in_layout_activity_apactivitygallerymain);
        ivMoreInfo = findViewById(R.id.iv_more_info_in_layout_activity_apactivitygallerymain);
        ivDeleteIntruderPhoto = findViewById(R.id.iv_delete_intruder_photo_in_layout_activity_apactivitygallerymain);
        tvTimeCapturedPhoto = findViewById(R.id.tv_time_in_cnsl_inner_in_crvl_header_in_layout_activity_apactivitygallerymain);
        tvDateCapturedPhoto = findViewById(R.id.tv_calendar_in_cnsl_inner_in_crvl_header_in_layout_activity_apactivitygallerymain);
        ivMaximizeIntruderPhoto = findViewById(R.id.iv_show_current_intruder_photo_in_layout_apactivitymain);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back icon follows the is_right_to_left resource, so right-to-left configurations get
        // the Persian back drawable.
        if (getResources().getBoolean(R.bool.is_right_to_left))
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(this::closeGallery);
        // The adapter is created before the observer is attached below, since addIntruderPhotos
        // notifies it.
        initRecyclerView();
        initLoading();
        maxPictures = Utilities.getEncryptedSharedPreferences(APActivityGalleryMain.this).getInt(getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 70);
        INTRUDER_PHOTO_PATH = getApplicationContext().getFilesDir().getParent();
        mediaStorageDir = new File(INTRUDER_PHOTO_PATH, "GalleryImage");
        intruderPhotoViewModel = new ViewModelProvider(this).get(IntruderPhotoViewModel.class);
        // LiveData delivers to an observer only once the activity is started, so lang, assigned a
        // few lines later, is already set when addIntruderPhotos formats a time or date.
        intruderPhotoViewModel.getCandidateIntruderPhotos(maxPictures).observe(this, this::addIntruderPhotos);
        // No emission has arrived yet and arrayList starts empty, so this draws the empty layout
        // until data comes in.
        refreshView();
        lang = Utilities.getEncryptedSharedPreferences(APActivityGalleryMain.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (mediaStorageDir.exists()) {
            loadTime();
            loadDate();
        }
        ivPreviousPhoto.setOnClickListener(this::showPreviousPhoto);
        ivNextPhoto.setOnClickListener(this::showNextPhoto);
        ivShowGridPhotos.setOnClickListener(this::openGalleryGrid);
        ivDeleteIntruderPhoto.setOnClickListener(this::showDeleteWarning);
        ivMoreInfo.setOnClickListener(this::showMoreInfo);
        // Both launchers are registered inside onCreate, before the activity is started, as the
        // Activity Result API requires.
        launcherMoreInfoIntruderPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        launcherRemoveChosenIntruderPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeleteResultReceived);
    }

    // Each emitted list replaces the contents of arrayList. The delayed message is scheduled only
    // when at least one photo is present.
    private void addIntruderPhotos(List<IntruderPhotoEntity> intruderPhotoEntities) {
        // Keeps its own copy of the emitted rows, so later removals by index leave the emitted
        // list unchanged.
        this.intruderPhotoEntities = new ArrayList<>(intruderPhotoEntities);
        arrayList.clear();
        for (IntruderPhotoEntity intruderPhoto : intruderPhotoEntities) {
            IntruderData candidateIntruderData = new IntruderData();
            candidateIntruderData.setPhotoName(intruderPhoto.getPhotoName());
            arrayList.add(candidateIntruderData);
        }
        intruderAdapter.notifyDataSetChanged();
        showCurrentPhoto();
        if (arrayList.size() > 0) {
            initLoadingImg();
        }
    }

    private void initLoadingImg() {
        // Each call with at least one photo creates a new handler. It holds the activity only
        // through a weak reference, so a pending message does not keep a finished activity
        // reachable.
        Handler myHandler = new MyHandler(this);
        myHandler.sendEmptyMessageDelayed(1, 3000);

    }

    @Override
    public void onResume() {
        // Re-applies layout visibility when the activity comes back from the grid, details or
        // confirmation screens.
        refreshView();
        super.onResume();
    }

    // A static nested class, so it carries no implicit reference to the activity; initLoadingImg
    // posts a message with what = 1 to it after 3000 ms.
    public static class MyHandler extends Handler {
        private final WeakReference<APActivityGalleryMain> activityWeakReference;

        public MyHandler(APActivityGalleryMain activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resolves the activity, which is null once it has been garbage collected.
            APActivityGalleryMain gm = activityWeakReference.get();

        }
    }
}
