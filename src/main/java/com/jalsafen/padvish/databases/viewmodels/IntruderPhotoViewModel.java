package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.repositories.IntruderPhotoRepository;

import java.util.List;

/**
 * Intruder photos for the gallery screens.
 */
public class IntruderPhotoViewModel extends AndroidViewModel {
    private final IntruderPhotoRepository intruderPhotoRepository;
    private final LiveData<List<IntruderPhotoEntity>> allIntruderPhotos;

    public IntruderPhotoViewModel(Application application) {
        super(application);
        intruderPhotoRepository = new IntruderPhotoRepository(application);
        allIntruderPhotos = intruderPhotoRepository.getAllLiveIntruderPhoto();
    }

    public LiveData<List<IntruderPhotoEntity>> getAllLiveIntruderPhoto() {
        return allIntruderPhotos;
    }

    /**
     * The newest maxPictures photos, newest first.
     */
    public LiveData<List<IntruderPhotoEntity>> getCandidateIntruderPhotos(int maxPictures) {
        return intruderPhotoRepository.getCandidateIntruderPhotos(maxPictures);
    }

    public void delete(IntruderPhotoEntity intruderPhotoEntity) {
        intruderPhotoRepository.delete(intruderPhotoEntity);
    }
}
