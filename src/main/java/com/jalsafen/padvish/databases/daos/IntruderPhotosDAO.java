package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;

import java.util.List;

/**
 * Photos taken of whoever failed to unlock the device, for the gallery screens.
 */
public interface IntruderPhotosDAO {
    void insert(IntruderPhotoEntity intruderPhotoEntity);

    void delete(IntruderPhotoEntity intruderPhotoEntity);

    LiveData<List<IntruderPhotoEntity>> getAllLiveIntruderPhotos();

    // Newest first, at most maxPictures rows.
    LiveData<List<IntruderPhotoEntity>> getCandidateIntruderPhotos(int maxPictures);
}
