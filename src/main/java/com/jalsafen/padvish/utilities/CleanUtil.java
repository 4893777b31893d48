/*
 * Helpers for the junk-cleaning screen: they delete junk paths from the file system, fall back to
 * the Storage Access Framework for files on removable storage, and format numbers and file sizes
 * for the chosen language. Each delete routine walks a list of JunkInfo entries, removes what it
 * finds and then posts one message to the caller's Handler, so the screen hears once per batch.
 * Removable-storage deletion relies on a tree Uri held by APActivityJunkCleaner.instance; when
 * none is held, a tree picker is launched through that activity. The language-aware formatters
 * read the language choice from encrypted shared preferences, defaulting to "en".
 */
package com.jalsafen.padvish.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;

import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.padvish.antivirus.R;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract  class CleanUtil {

    /**
     * Swaps each ASCII digit for its Persian digit, then turns commas into dots and every dot into
     * the Persian decimal separator, so "1,5" becomes "۱٫۵". The comma step must come before the
     * dot step so both end up as the Persian separator. If the call throws, as a null input does,
     * the exception is printed and the input is returned as it came.
     */
    public static String ConvertNumberEngToPer(String Number_eng) {
        //Convert Number to persian
        String Number_per;
        try {
            Number_per = Number_eng.replace("0","۰")
            .replace("1","۱")
            .replace("2","۲")
            .replace("3","۳")
            .replace("4","۴")
            .replace("5","۵")
            .replace("6","۶")
            .replace("7","۷")
            .replace("8","۸")
            .replace("9","۹")
            .replace(",",".") //default
            .replace(".","٫");

            return Number_per;

        }catch (Exception e){
            e.printStackTrace();
        }
        return Number_eng;
    }

    /**
     * Reverse of ConvertNumberEngToPer: Persian digits become ASCII, commas and Persian separators
     * become dots, and the Persian currency word becomes "Rials", so "۱۲٫۵ ریال" becomes "12.5
     * Rials". On an exception the input is returned unchanged.
     */
    public static String ConvertNumberPerToEng(String Number_per) {
        //Convert Number to english
        String Number_eng;
        try {
            Number_eng = Number_per.replace("۰","0")
                    .replace("۱","1")
                    .replace("۲","2")
                    .replace("۳","3")
                    .replace("۴","4")
                    .replace("۵","5")
                    .replace("۶","6")
                    .replace("۷","7")
                    .replace("۸","8")
                    .replace("۹","9")
                    .replace(",",".") //default
                    .replace("٫",".")
                    .replace("ریال","Rials");

            return Number_eng;

        }catch (Exception e){
            e.printStackTrace();
        }
        return Number_per;
    }

    /**
     * Replaces every occurrence of "no" with the Persian word, including occurrences inside longer
     * words; on an exception the input is returned.
     */
    public static String ConvertZeroPermissionEngToPer (String Number_eng) {
        String Number_per;
        try {
            Number_per = Number_eng.replace("no", "بدون");

            return Number_per;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Number_eng;
    }



    /**
     * mPath may hold several paths separated by newlines; each one that exists is removed
     * recursively with deleteFile. When external storage is available and the path contains the
     * first external directory's absolute path, the same path is also removed through the SAF tree
     * Uri. Without a tree Uri the picker is launched at most once per call, guarded by
     * pickerLaunched, and those files are skipped in this pass. Message 4354 is posted at the end
     * even if nothing was deleted.
     */
    public static void deleteFileJunk(Activity activity, Context context, ArrayList<JunkInfo> junkArray, Handler handler) {
        boolean isExternalStorageAvailable = Utilities.externalMemoryAvailable(context);
        boolean pickerLaunched = false;
        for (JunkInfo items : junkArray){
            //delete files from file system
            String[] paths = items.mPath.split("\n");
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    deleteFile(file);
                    file.getAbsolutePath();
                    if (isExternalStorageAvailable) {

                        String[] extDirs = Utilities.getExternalStorageDirectories(context);

                        // The trailing "/" is dropped again by getAbsolutePath, so the check below
                        // is a plain substring test against the root path.
                        File deviceExternalFile = new File(extDirs[0] + "/");

                        if (file.getAbsolutePath().contains(deviceExternalFile.getAbsolutePath())) {
                            file.getAbsolutePath();
                            Objects.toString(APActivityJunkCleaner.instance.SDUri);

                            if (APActivityJunkCleaner.instance.SDUri != null) {
                                deleteFileInSD(context, APActivityJunkCleaner.instance.SDUri, file.toString());
                            } else if (!pickerLaunched) {
                                chooseURIPathForSD(activity);
                                pickerLaunched = true;
                            }
                        }

                    }

                }

            }

        }
        //publish result through handler
        handler.obtainMessage(4354).sendToTarget();
    }



    /**
     * Launches ACTION_OPEN_DOCUMENT_TREE through the launcher registered on the junk-cleaner
     * activity singleton; handling the picked Uri is up to that launcher's callback.
     */
    private static void chooseURIPathForSD(Activity activity){
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        APActivityJunkCleaner.getInstance().sdTreePickerLauncher.launch(intent);

    }


    /**
     * Resolves the tree Uri to its root document, lists only that root's direct children and
     * matches the one whose display name equals the last segment of path, so only top-level
     * entries of the picked tree can be found. With no match it creates a document of that name
     * under the root and uses that instead. The chosen document is deleted only if a query on it
     * returns at least one row; every failure is swallowed, so the caller gets no result.
     */
    private static void deleteFileInSD(Context context, Uri sdUrl, String path) {
        String rootTreeUri = DocumentsContract
                .getTreeDocumentId(sdUrl);

        boolean isDocumentUri = DocumentsContract.isDocumentUri(context,
                sdUrl);

        // use the document id when the uri points to a document
        if (isDocumentUri) {
            // A document Uri names a specific document, so its own id is used as the root instead
            // of the tree's id.
            rootTreeUri = DocumentsContract.getDocumentId(sdUrl);
        }

        Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(
                sdUrl, rootTreeUri);

        // take persistable read/write permission on the tree
        try {
            // A persisted grant keeps tree access across restarts; if the grant cannot be
            // persisted, the SecurityException is printed and the current grant is used.
            context.getContentResolver().takePersistableUriPermission(
                    sdUrl,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        String fileName = new File(path).getName(); // name of file/folder need to find

        DocumentFile treeRoot = DocumentFile.fromTreeUri(context, rootUri);

        treeRoot.toString();

        // list the children of the root tree
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        List<Uri> results = new ArrayList<Uri>();
        // Child listing covers one level only; nested documents are never visited.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(treeRoot.getUri(), DocumentsContract.getDocumentId(treeRoot.getUri()));

        try {
            // Only document ids are requested; each is turned into a document Uri under the same
            // tree.
            c = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeRoot.getUri(), documentId);
                results.add(documentUri);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (RuntimeException e) {
                    // Runtime exceptions from closing the cursor propagate, while checked ones are
                    // ignored.
                    throw e;
                } catch (Exception e) {
                }
            }
        }

        DocumentFile[] models;
        models = new DocumentFile[results.size()];

        for (int i = 0; i < results.size(); i++) {
            models[i] = DocumentFile.fromTreeUri(context, results.get(i));
        }

        // find the child whose display name matches
        DocumentFile file = null;
        // One query per child reads its display name; the first exact match wins.
        for (DocumentFile element : models) {
            Uri childUri = element.getUri();
            ContentResolver childResolver = context.getContentResolver();
            String childName = null;
            Cursor cursor = null;
            try {
                cursor = childResolver.query(childUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
                // When the query fails or the name column is null, childName stays null and this
                // child can never match.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    childName = cursor.getString(0);
                }
            } catch (Exception e) {
                e.toString();
            } finally {
                if (cursor != null) cursor.close();
            }
            if (fileName.equals(childName)) {
                file = element;
                break;
            }
        }
        // create the document when no child matches
        if (file == null) {
            // When no child matched, a document with this MIME type and the target name is created
            // under the root; if creation fails, file stays null and nothing is deleted.
            String mime = "application/apk";
            Uri docUri = null;
            Uri parentUri = treeRoot.getUri();
            try {
                docUri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, mime, fileName);
            } catch (Exception e) {
            }

            if (docUri != null) {
                file = DocumentFile.fromTreeUri(context, docUri);
            } else {
                file = null;
            }
            Objects.toString(file);
        }

        Objects.toString(file);
        if (file != null) {
            // delete the document if it exists
            boolean exists = false;

            Uri docUri = file.getUri();
            ContentResolver docResolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = docResolver.query(docUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                // Existence is judged by the row count; a failed query leaves exists false and
                // skips the delete.
                if (cursor.getCount() > 0) {
                    exists = true;
                }
            } catch (Exception e) {
                e.toString();
            } finally {
                if (cursor != null) cursor.close();
            }

            if (exists) {
                try{
                    DocumentsContract.deleteDocument(context.getContentResolver(), file.getUri());
                }catch (Exception e){}
            }

        }

    }



    /*
     *  delete a file or a directory with its contents
     */
    public static boolean deleteFile(File file) {
        // Deletes depth-first, children before the directory, and stops at the first failure with
        // false, leaving later entries in place. When list returns null, the children are skipped
        // and only the directory's own delete is tried.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteFile(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }


    /**
     * Same depth-first removal as deleteFile, but returns false for null or for a path that is
     * neither a directory nor a file, such as a missing one.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) return dir.delete();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }else if(dir!= null && dir.isFile())
            return dir.delete();
        else{
            return false;
        }
    }

    //// for ad junk
    public static void freeAdJunk(ArrayList<JunkInfo> junkArray, Handler handler) {
        // For the two thumbnail folders under the external storage root, only their direct
        // children are deleted, one level deep, and the folders themselves remain. Any other
        // entry's newline-separated paths are each deleted with File.delete, which leaves
        // non-empty directories. Message 4356 is posted at the end.
        for (JunkInfo items : junkArray){
            if (items.mPath.equals(Environment.getExternalStorageDirectory().toString() + "/.thumbnails")
                    || items.mPath.equals(Environment.getExternalStorageDirectory().toString() + "/DCIM/.thumbnails")){

                File f = new File(items.mPath);
                if (f.exists()) {
                    String [] children = f.list();
                    if (children != null) {
                        for (String child : children) {
                            new File(f, child).delete();
                        }
                    }
                }
            }
            else{


                String[] paths = items.mPath.split("\n");
                for (String path : paths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

        }


        //publish result through handler
        handler.obtainMessage(4356).sendToTarget();
    }


    /**
     * Each mPath is treated as one path: directories go through deleteDir, files through
     * File.delete. Message 4355 is posted when the loop ends.
     */
    public static void freeDownloadFolder(ArrayList<JunkInfo> junkArray, Handler handler) {
        for (JunkInfo items : junkArray){
            // for delete folder or files in path
            File file = new File(items.mPath);
            if (file.exists()) {
                if (file.isDirectory())
                    deleteDir(file);
                else {
                    file.delete();
                }
            }

        }

        //publish result through handler
        handler.obtainMessage(4355).sendToTarget();
    }


    public static void killAppProcesses(String packageName) {
    }

    /**
     * Uses the same mappings as the two converters above, choosing Persian digits when the stored
     * language is "fa" and ASCII otherwise; unlike them it has no exception handler.
     */
    public static String convertNumberFormatInLanguages(Context context, String string) {
        SharedPreferences sp = Utilities.getEncryptedSharedPreferences(context);
        String language = sp.getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (language.equals("fa")) {
            string = string.replace("0","۰")
                    .replace("1","۱")
                    .replace("2","۲")
                    .replace("3","۳")
                    .replace("4","۴")
                    .replace("5","۵")
                    .replace("6","۶")
                    .replace("7","۷")
                    .replace("8","۸")
                    .replace("9","۹")
                    .replace(",",".") //default
                    .replace(".","٫");//persian
        }else{
            string = string.replace("۰","0")
                    .replace("۱","1")
                    .replace("۲","2")
                    .replace("۳","3")
                    .replace("۴","4")
                    .replace("۵","5")
                    .replace("۶","6")
                    .replace("۷","7")
                    .replace("۸","8")
                    .replace("۹","9")
                    .replace(",",".") //default
                    .replace("٫",".")//persian
                    .replace("ریال","Rials");
        }
        return string;
    }


    /**
     * Picks the largest 1024-based unit that keeps the value at least 1, in English or Persian
     * unit names by the stored language. Example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, so
     * digitGroups is 1 and the result is "1.5 KB". A size of zero or less returns the zero string
     * for the language.
     */
    public static String readableFileSize(long size, Context context) {
        SharedPreferences sp = Utilities.getEncryptedSharedPreferences(context);
        String language = sp.getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (size <= 0)
            if (language != null) {
                if (language.equals("fa")) {
                    return ConvertNumberEngToPer("0 بایت");
                } else {
                    return "0 Byte";
                }
            }
        final String[] units;
        if (language != null) {
            if (language.equals("fa")) {
                units = new String[] { "بایت", "کیلوبایت", "مگابایت", "گیگابایت", "ترابایت" };
            } else {
                units = new String[] { "Bytes", "KB", "MB", "GB", "TB" };
            }
            int digitGroups = (int)(Math.log10(size)/Math.log10(1024));
            // "##.##" keeps at most two decimals and drops trailing zeros, so 1048576 bytes prints
            // as "1 MB".
            return new DecimalFormat("##.##").format(size/Math.pow(1024, digitGroups))+" "+units[digitGroups];
        }

        return null;
    }

}
