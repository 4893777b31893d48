/*
 * Wraps a path as a File whose whole text is read at construction, so later calls work on that
 * snapshot instead of the live file. It is also a Parcelable, so it can be written to and rebuilt
 * from a Parcel.
 */
package com.jalsafen.padvish.processes.junkprocess.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {
    public final String content;

    public ProcFile(String pathname) throws IOException {
        super(pathname);
        this.content = ProcFile.readFile(pathname);
    }

    /**
     * Joins lines with "\n" and adds none after the last, so a file "a\nb\n" becomes "a\nb". A
     * missing or unreadable file throws IOException, and errors on close are ignored.
     */
    public static String readFile(String pathname) throws IOException {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(pathname));
            String line = br.readLine();
            String newLine = "";
            while (line != null) {
                sb.append(newLine).append(line);
                newLine = "\n";
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    @Override
    public long length() {
        return this.content.length();
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the path first and then the content; the Parcel constructor reads them back in
        // this same order.
        dest.writeString(this.getAbsolutePath());
        dest.writeString(this.content);
    }

    public ProcFile(Parcel p) {
        // A null path throws NullPointerException. The content is taken as it was stored, without
        // rereading the file.
        super(Objects.requireNonNull(p.readString()));
        this.content = p.readString();
    }
}
