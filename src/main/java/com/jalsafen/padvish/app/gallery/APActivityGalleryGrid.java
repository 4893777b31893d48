/*
 * Shows the stored intruder photos in a two-column grid and lets the user delete them all.
 * onCreate wires the views and an adapter over itemList, then observes the view model's photo
 * list; each emission rebuilds itemList and updates the count and remaining-capacity labels.
 * Separately, refreshView checks whether the GalleryImage folder on disk has any entries and
 * toggles between the stats views and the empty-state views. The delete button opens a
 * confirmation activity, and only a confirm result clears that folder and closes the screen.
 */
package com.jalsafen.padvish.app.gallery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.app.gallery.adapter.APAdapterActivityGalleryMain;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.viewmodels.IntruderPhotoViewModel;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.IntruderData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class APActivityGalleryGrid extends AppCompatActivity {
    /**
     * Filled only by onIntruderPhotosLoaded, which clears it and refills it on each emission.
     */
    private ArrayList<IntruderData> itemList = new ArrayList<>();
    private FloatingActionButton floatingActionButtonRemoveGallery;
    private RecyclerView recyclerViewGallery;
    private APAdapterActivityGalleryMain intruderAdapter;
    private ActivityResultLauncher<Intent> launcherRemoveALLIntruderPhoto;
    private IntruderPhotoViewModel intruderPhotoViewModel;
    /**
     * Each label is shown or hidden only by refreshView, while the two value labels are filled
     * only by onIntruderPhotosLoaded.
     */
    private TextView tvNumberIntruderPhotos,tvNumberRemainingCapacity,tvTitleIntruderPhotos,tvTitleRemainingCapacity,tvNoIntrudersDetected;
    private ImageView ivNoIntrudersDetected;
    /**
     * Read once in onCreate from the encrypted preferences, defaulting to 70; used both as the
     * view model query argument and as the total that remaining capacity is counted from.
     */
    private int maxPictures;
    private String lang;


    //Files
    private File mediaStorageDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_activity_gallery_grid);
        tvNumberIntruderPhotos = findViewById(R.id.tv_intruder_photos_value_in_gallery);
        tvNumberRemainingCapacity = findViewById(R.id.tv_remaining_capacity_value_in_gallery);
        floatingActionButtonRemoveGallery = (FloatingActionButton) findViewById(R.id.fab_clean_gallery_pictures);
        recyclerViewGallery = (RecyclerView) findViewById(R.id.rv_in_gallery_grid);
        tvTitleIntruderPhotos = findViewById(R.id.tv_intruder_photos_in_gallery);
        tvTitleRemainingCapacity = findViewById(R.id.tv_remaining_capacity_title_in_gallery);
        tvNoIntrudersDetected = findViewById(R.id.tv_no_intruders_detected_in_gallery);
        ivNoIntrudersDetected = findViewById(R.id.iv_empty_gallery_in_layout_gallery_grid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_main_toolbar_gallery);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if setSupportActionBar left no action bar, so the two
        // unchecked calls below can rely on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The is_right_to_left resource flag selects the back icon variant for right-to-left
        // layouts.
        if (getResources().getBoolean(R.bool.is_right_to_left)){
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APActivityGalleryGrid.this.onNavigationClick(v);
            }
        });
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        // Stored language code with "en" as the default; only the exact value "fa" selects the
        // other number formatting branch.
        lang = sharedPreferences.getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        // The adapter is given the same itemList instance, and onIntruderPhotosLoaded clears and
        // refills that instance in place before calling notifyDataSetChanged.
        intruderAdapter = new APAdapterActivityGalleryMain(this,itemList, 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewGallery.setLayoutManager(gridLayoutManager);
        recyclerViewGallery.setAdapter(intruderAdapter);

        maxPictures = Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 70);
        File file = getApplicationContext().getFilesDir();
        String dir = file.getParent();
        // The folder sits next to the app's files directory, under its parent, not inside it.
        mediaStorageDir = new File(dir, "GalleryImage");
        intruderPhotoViewModel = new ViewModelProvider(this).get(IntruderPhotoViewModel.class);
        // Observed with this activity as lifecycle owner, so each emitted list while the activity
        // is active rebuilds the grid and labels.
        intruderPhotoViewModel.getCandidateIntruderPhotos(maxPictures).observe(this,
                photos -> onIntruderPhotosLoaded(photos));


        // Runs after mediaStorageDir is assigned, because refreshView lists that folder.
        refreshView();

        // Registered during onCreate, before the activity starts, so the launcher exists by the
        // time the button listener can fire.
        launcherRemoveALLIntruderPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onRemoveAllResult(result));

        floatingActionButtonRemoveGallery.setOnClickListener(this::onRemoveAllClick);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * Copies only the photo name of each entity into a fresh IntruderData. Remaining capacity is
     * maxPictures minus the list size: with the default 70 and 12 photos, the second label shows
     * 58.
     */
    private void onIntruderPhotosLoaded(List<IntruderPhotoEntity> photos) {
        itemList.clear();
        for (IntruderPhotoEntity photo : photos) {
            IntruderData intruderData = new IntruderData();
            intruderData.setPhotoName(photo.getPhotoName());
            itemList.add(intruderData);
        }
        intruderAdapter.notifyDataSetChanged();
        // When lang is null neither label is updated. For "fa", each number string first passes
        // through CleanUtil.ConvertNumberEngToPer before formatting.
        if (lang != null){
            if (lang.equals("fa")){
                tvNumberIntruderPhotos.setText(String.format((getResources().getString(R.string.txt_gallery_fill_intruder_photos)), CleanUtil.ConvertNumberEngToPer(String.valueOf(itemList.size()))));
                tvNumberRemainingCapacity.setText(String.format((getResources().getString(R.string.txt_gallery_fill_intruder_photos)), CleanUtil.ConvertNumberEngToPer(String.valueOf((maxPictures - itemList.size())))));
            } else {
                tvNumberIntruderPhotos.setText(String.format((getResources().getString(R.string.txt_gallery_fill_intruder_photos)), String.valueOf(itemList.size())));
                tvNumberRemainingCapacity.setText(String.format((getResources().getString(R.string.txt_gallery_fill_intruder_photos)), String.valueOf((maxPictures - itemList.size()))));
            }
        }
        initLoading();
    }

    // Does nothing at present
    private void initLoading() {
    }

    /**
     * Removes every direct entry of the folder and then the folder itself, because File.delete
     * fails on a directory that still has entries. The activity finishes whatever the individual
     * delete calls return.
     */
    private void deleteALLImageFromStorage() {
        // Path of the storage directory
        String photoPath = mediaStorageDir.getAbsolutePath();
        File photoFile = new File(photoPath);

        // Delete the photos first, a non-empty directory cannot be deleted
        File[] photos = photoFile.listFiles();
        // listFiles returns null when the folder is missing or is not a directory; the loop is
        // then skipped.
        if (photos != null) {
            for (File photo : photos) {
                photo.delete();
            }
        }

        // Delete the directory
        photoFile.delete();

        finish();
    }

    private void onRemoveAllResult(ActivityResult activityResult) {
        // Only result code 2, the value given to the confirm button in onRemoveAllClick, leads to
        // deletion. The cancel value 3 and any other code leave the files in place.
        if (activityResult.getResultCode() != 2) {
            return;
        }
        deleteALLImageFromStorage();
    }

    private void onRemoveAllClick(View view) {
        // Sets up the warning screen through string-keyed extras: a title and message, not
        // cancelable, confirm mapped to 2, cancel mapped to 3, and a header height factor of 0.2.
        Intent intent = new Intent(this, APActivityWarningTwoButtonFirstType.class);

        intent.putExtra("content_value", getString(R.string.txt_dialog_content_for_delete_all_gallery_intruder_photos));
        intent.putExtra("title_value", getString(R.string.txt_gallery_intruder_photos));
        intent.putExtra("cancelable_value", false);
        intent.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
        intent.putExtra("btn2_value", 2);
        intent.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
        intent.putExtra("btn1_value", 3);
        intent.putExtra("header_height_value", 0.2f);
        launcherRemoveALLIntruderPhoto.launch(intent);
    }

    private void refreshView() {
        // Bases the choice on the folder's entries on disk, not on itemList, so the two can
        // differ.
        String[] galleryFiles = mediaStorageDir.list();
        // list() is null when the folder is missing or is not a directory.
        if (galleryFiles != null && galleryFiles.length > 0) {

            tvNumberIntruderPhotos.setVisibility(View.VISIBLE);
            tvNumberRemainingCapacity.setVisibility(View.VISIBLE);
            tvTitleIntruderPhotos.setVisibility(View.VISIBLE);
            tvTitleRemainingCapacity.setVisibility(View.VISIBLE);
            floatingActionButtonRemoveGallery.setVisibility(View.VISIBLE);
            tvNoIntrudersDetected.setVisibility(View.GONE);
            ivNoIntrudersDetected.setVisibility(View.GONE);

        } else {

            tvNumberIntruderPhotos.setVisibility(View.GONE);
            tvNumberRemainingCapacity.setVisibility(View.GONE);
            tvTitleIntruderPhotos.setVisibility(View.GONE);
            tvTitleRemainingCapacity.setVisibility(View.GONE);
            floatingActionButtonRemoveGallery.setVisibility(View.GONE);
            tvNoIntrudersDetected.setVisibility(View.VISIBLE);
            ivNoIntrudersDetected.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResume(){
        // Re-checks the folder whenever the activity returns to the foreground, for example after
        // the warning screen closes without confirming.
        refreshView();
        super.onResume();
    }
}
