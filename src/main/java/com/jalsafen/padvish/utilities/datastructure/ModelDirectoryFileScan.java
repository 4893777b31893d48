package com.jalsafen.padvish.utilities.datastructure;

import com.jalsafen.padvish.utilities.enums.DirectoryType;

import java.io.File;

public class ModelDirectoryFileScan implements Comparable {

    // region File (public)

    public File file;

    // endregion

    // region DirectoryType (public)

    public DirectoryType directoryType;

    // endregion

    // region void (public)

    public void setDirectoryType(DirectoryType directoryType) {
        this.directoryType = directoryType;
    }

    public void setFile(File file) {
        this.file = file;
    }

    // endregion

    // region File (public)

    public File getFile() {
        return file;
    }

    // endregion File

    // region equal hashcode

    // Orders by file name
    @Override
    public int compareTo(Object obj) {
        ModelDirectoryFileScan directoryFileScan = (ModelDirectoryFileScan) obj;
        // Compares names only, so files with the same name in different directories compare as 0
        // yet are unequal, and a sorted set keeps only one of them.
        return (this.getFile().getName().compareTo((directoryFileScan).getFile().getName()));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModelDirectoryFileScan)) return false;
        ModelDirectoryFileScan otherItem = (ModelDirectoryFileScan) obj;
        // Delegates to File, which compares paths rather than file contents. file must be set
        // before equals or hashCode is called.
        return this.getFile().equals(otherItem.getFile());
    }

    @Override
    public int hashCode() {
        return this.getFile().hashCode();
    }

    // endregion
}
