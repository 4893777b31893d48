/*
 * Shows intruder photos in a RecyclerView, either as a single-column list of images or as a grid
 * of images with a date caption and a tap action that opens APActivityGalleryFull. The constructor
 * keeps the data list and the layout mode, and stores the parent of the app's files directory in a
 * static field. Both holders read that field through getIntruderPhotoPath to find the
 * "GalleryImage" folder. getItemViewType turns the mode into view type 0 or 1, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the list and position to
 * that holder's bind.
 */
package com.jalsafen.padvish.app.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.gallery.APActivityGalleryFull;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.IntruderData;
import com.makeramen.roundedimageview.RoundedImageView;
import com.padvish.antivirus.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class APAdapterActivityGalleryMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String lang;
    /**
     * Static, so each newly constructed adapter overwrites the path that every holder reads.
     */
    private static String INTRUDER_PHOTO_PATH;
    private ArrayList<IntruderData> arrayList;
    /**
     * 0 selects the list layout and ViewHolderMain; any other value selects the grid layout and
     * ViewHolderGrid.
     */
    private int galleryItemType;

    public APAdapterActivityGalleryMain(Context context, ArrayList<IntruderData> arrayList, int galleryItemType) {
        this.context = context;
        this.arrayList = arrayList;
        this.galleryItemType = galleryItemType;
        // Must be set before any bind runs, because the holders build their folder path from it;
        // getParent gives the directory one level above files.
        INTRUDER_PHOTO_PATH = context.getFilesDir().getParent();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is 0 only when galleryItemType is 0.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_intruder_photo, parent, false);
            return new ViewHolderMain(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_intruder_photo_grid, parent, false);
            return new ViewHolderGrid(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed when it was created, decides which bind runs.
        if (holder instanceof ViewHolderMain) {
            ((ViewHolderMain) holder).bind(arrayList, position);
        } else {
            ((ViewHolderGrid) holder).bind(arrayList, position);
        }
    }

    /**
     * Being a static nested class, it cannot reach the adapter's context or fields, so it gets the
     * folder only through the static getIntruderPhotoPath.
     */
    public static class ViewHolderMain extends RecyclerView.ViewHolder {
        private RoundedImageView ivIntruderPhoto;

        public ViewHolderMain(@NonNull View itemView) {
            super(itemView);
            ivIntruderPhoto = itemView.findViewById(R.id.iv_intruder_photo_in_layout_item_intruder_photo);
        }

        public void bind(ArrayList<IntruderData> list, int position) {
            IntruderData intruderData = list.get(position);
            // Clearing first stops a recycled view from keeping the previous item's photo when no
            // file matches this item.
            ivIntruderPhoto.setImageDrawable(null);
            // The folder is listed on every bind; if it is missing or cannot be listed, the image
            // stays empty.
            File SDCARDPath = new File(getIntruderPhotoPath(), "GalleryImage");
            if (SDCARDPath.isDirectory()) {
                File[] files = SDCARDPath.listFiles();
                if (files != null) {
                    // Only a file whose name exactly equals the photo name is decoded. If none
                    // matches, the image view stays empty.
                    for (File f : files) {
                        if (f.getName().equals(intruderData.getPhotoName())) {
                            if (f.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                // The decoded bitmap and its file go to
                                // Utilities.setCameraPhotoOrientation, and the bitmap it returns
                                // is the one shown.
                                bitmap = Utilities.setCameraPhotoOrientation(bitmap, f);
                                ivIntruderPhoto.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * An inner class, so bind can use the adapter's context and write its lang field.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {
        private RoundedImageView ivIntruderPhoto1;
        private TextView textViewDate;
        private CardView cardView;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            ivIntruderPhoto1 = itemView.findViewById(R.id.iv_intruder_photo_in_layout_item_intruder_photo_grid);
            textViewDate = itemView.findViewById(R.id.tv_date_in_gallery_grid);
            cardView = itemView.findViewById(R.id.cv_gallery_grid);
        }

        public void bind(ArrayList<IntruderData> list, int position) {
            IntruderData intruderData = list.get(position);
            ivIntruderPhoto1.setImageDrawable(null);
            File SDCARDPath = new File(getIntruderPhotoPath(), "GalleryImage");
            if (SDCARDPath.isDirectory()) {
                File[] files = SDCARDPath.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().equals(intruderData.getPhotoName())) {
                            if (f.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                bitmap = Utilities.setCameraPhotoOrientation(bitmap, f);
                                ivIntruderPhoto1.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            }
            // Re-read on every bind, with "en" when no value is stored; the result is also kept on
            // the adapter for getLang.
            lang = Utilities.getEncryptedSharedPreferences(context)
                    .getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            // Built directly rather than taken from the loop, so a missing file still gets a date:
            // lastModified returns 0 and the epoch is formatted.
            File imgFile = new File(SDCARDPath + "/" + intruderData.getPhotoName());
            Date lastModificationTime = new Date(imgFile.lastModified());
            String dateResult;
            // Only the exact value "fa" uses the Persian short date with Persian digits; any other
            // language uses Gregorian "yyyy/MM/dd" in the device locale.
            if (lang.equals("fa")) {
                PersianCalendar pCal = new PersianCalendar();
                pCal.setTimeInMillis(lastModificationTime.getTime());
                String date = pCal.getPersianShortDate();
                dateResult = CleanUtil.ConvertNumberEngToPer(date);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                dateResult = sdf.format(lastModificationTime);
            }
            textViewDate.setText(dateResult);
            cardView.setOnClickListener(v -> {
                Intent intent = new Intent(context,
                        APActivityGalleryFull.class);
                // The lambda captures position as it was at bind time, and that index is sent as
                // the "id" extra.
                intent.putExtra("id",
                        position);
                context.startActivity(intent);
            });
        }
    }


    /**
     * Returns null until the first adapter has been constructed.
     */
    public static String getIntruderPhotoPath() {
        return INTRUDER_PHOTO_PATH;
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // All items share one type, so an adapter never mixes list and grid rows.
        if (galleryItemType == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Stays null until a grid item binds or setLang is called.
     */
    public static String getLang(APAdapterActivityGalleryMain adapterActivityGalleryMain) {
        return adapterActivityGalleryMain.lang;
    }

    /**
     * The next grid bind replaces this value with the stored preference.
     */
    public static void setLang(APAdapterActivityGalleryMain adapterActivityGalleryMain, String lang) {
        adapterActivityGalleryMain.lang = lang;
    }


}
