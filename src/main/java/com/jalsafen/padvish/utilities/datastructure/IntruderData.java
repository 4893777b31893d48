package com.jalsafen.padvish.utilities.datastructure;

/**
 * One intruder photo shown in the gallery, by its file name.
 */
public class IntruderData {
    private String photoName;

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
