/*
 * Shows one saved image full screen. It lists the GalleryImage folder in the parent of the app's
 * files directory, sorts the absolute paths and reverses them, then takes the entry at the "id"
 * index from the intent extras. That path is decoded into a bitmap, which is passed with its File
 * through Utilities.setCameraPhotoOrientation before display. The sender's index therefore has to
 * follow the same ordering.
 */
package com.jalsafen.padvish.app.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class APActivityGalleryFull extends AppCompatActivity {

    private ImageView ivFull;

    private File[] files;
    private File mediaStorageDir;
    private String[] itemGalleryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_gallery_full);

        ivFull = (ImageView) findViewById(R.id.iv_full_in_gallery);


        // getFilesDir().getParent() is the app's data directory, so the folder sits beside files
        // rather than inside it.
        String folderDirPath = getApplicationContext().getFilesDir().getParent();
        mediaStorageDir = new File(folderDirPath,
                "GalleryImage");

        if (mediaStorageDir.isDirectory()) {

            files = mediaStorageDir.listFiles();

            itemGalleryList = new String[files.length];
            for (int i = 0; i < files.length; i++) {

                File singleFile = files[i];
                itemGalleryList[i] = singleFile.getAbsolutePath();
            }
            List<String> listItemGallery = Arrays.asList(itemGalleryList);

            // newest first; the list writes through to itemGalleryList
            Collections.sort(listItemGallery);
            Collections.reverse(listItemGallery);
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // id indexes the sorted and reversed list. For example, with a.jpg, b.jpg and c.jpg in the
        // folder, the order becomes c, b, a, and id 0 shows c.jpg.
        int id = bundle.getInt("id");
        Bitmap myBitmap = BitmapFactory.decodeFile(itemGalleryList[id]);
        Bitmap bitmap = Utilities.setCameraPhotoOrientation(myBitmap, new File(itemGalleryList[id]));
        ivFull.setImageBitmap(bitmap);

    }
}
