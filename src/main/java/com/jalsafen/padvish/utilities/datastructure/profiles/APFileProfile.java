/*
 * Profile of a detected file identified by its path. Its erase deletes that file from storage and
 * maps the outcome onto a ThreeWayAnswer.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

import android.content.Context;

import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.ThreeWayAnswer;

import java.io.File;

public class APFileProfile extends APEntityProfile {

    private String fileAddress;

    private String fileName;

    public APFileProfile(String fileName, String fileAddress, StringBuilder md5, StringBuilder sha1, StringBuilder sha256, boolean malware, EntityProfileType type, String severity, String desc) {
        super(md5, sha1, sha256, malware, type, severity, desc);
        setFileAddress(fileAddress);
        setFileName(fileName);

    }

    @Override
    public ThreeWayAnswer erase(Context context) {
        try {
            // A null fileAddress makes the File constructor throw NullPointerException, which is
            // caught below and ends in FALSE.
            File file = new File(fileAddress);
            if (file.exists()) {
                if (file.delete()) {
                    return ThreeWayAnswer.TRUE;
                } else {
                    return ThreeWayAnswer.FALSE;
                }
            } else {
                // NOT_AVAILABLE separates a file that is already gone from one that exists but
                // could not be deleted, which returns FALSE.
                return ThreeWayAnswer.NOT_AVAILABLE;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ThreeWayAnswer.FALSE;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
