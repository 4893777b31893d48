/*
 * Reads a process's /proc/<pid>/status text and looks up its "Name: value" fields, chiefly the
 * UID.
 */
package com.jalsafen.padvish.processes.junkprocess.models;

import android.os.Parcel;

import java.util.Objects;

import java.io.IOException;
import java.util.Locale;

public final class Status extends ProcFile {

    private Status(String pathname) throws IOException {
        super(pathname);
    }

    public int getUid() {
        try {
            String uidSplit = this.getValue("Uid");
            Objects.requireNonNull(uidSplit);
            // The Uid line lists several IDs, and only the first, the real UID, is taken:
            // "10123\t10123\t10123\t10123" gives 10123. Any failure, including a missing line,
            // returns -1.
            uidSplit = uidSplit.split("\\s+")[0];
            return Integer.parseInt(uidSplit);
        } catch (Exception e) {
            return -1;
        }

    }

    public static Status get(int pid) throws IOException {
        // Locale.ENGLISH keeps the pid in ASCII digits whatever the device locale.
        return new Status(String.format(Locale.ENGLISH, "/proc/%d/status", pid));
    }

    private Status(Parcel p) {
        super(p);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public String getValue(String field) {
        String[] data = this.content.split("\n");
        for (String str : data) {
            // Returns the trimmed text after the first line that starts with the field name and a
            // colon, or null if no line does.
            if (str.startsWith(field + ":")) {
                return str.split(field+":")[1].trim();
            }
        }
        return null;
    }
}
