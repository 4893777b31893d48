package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.IntruderPhotosDAO;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;

import java.util.List;

/**
 * Intruder photos for the gallery screens.
 */
public class IntruderPhotoRepository {
    private final IntruderPhotosDAO intruderPhotosDAO;

    public IntruderPhotoRepository(Context context) {
        intruderPhotosDAO = PadvishRoomDatabase.getDatabase(context).getIntruderPhotosDAO();
    }

    public LiveData<List<IntruderPhotoEntity>> getAllLiveIntruderPhoto() {
        return intruderPhotosDAO.getAllLiveIntruderPhotos();
    }

    public LiveData<List<IntruderPhotoEntity>> getCandidateIntruderPhotos(int maxPictures) {
        return intruderPhotosDAO.getCandidateIntruderPhotos(maxPictures);
    }

    public void insert(IntruderPhotoEntity intruderPhotoEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> intruderPhotosDAO.insert(intruderPhotoEntity));
    }

    public void delete(IntruderPhotoEntity intruderPhotoEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> callDelete(this, intruderPhotoEntity));
    }

    public static void callDelete(IntruderPhotoRepository repository, IntruderPhotoEntity intruderPhotoEntity) {
        repository.intruderPhotosDAO.delete(intruderPhotoEntity);
    }
}
