package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.enums.LicenseType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

public class IOUtilities {

    private final static String PADVISH_FOLDER = "Examplesoft" + File.separator + "Padvish";
    /**
     * ZIP local file header signature "PK\3\4". Any ZIP archive passes the check, not only APKs.
     */
    private static final byte[] ZIP_MAGIC_NUMBER = {(byte)0x50, (byte)0x4B, (byte)0x03, (byte)0x04};

    /**
     * get the absolute path of the private folder which is dedicated to this application.
     *
     * @return absolute path of the private folder
     */
    public static String getJalsafenPrivateFolder(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * get the absolute path of the private specific folder which is dedicated to this application.
     * @param folderName is specific name of the folder
     * @return absolute path of the private specific folder joined to the specific folder name
     * if it can't be created, null
     */
    public static String getJalsafenPrivateSpecificFolder(Context context, String folderName) {
        String privateFolder = getJalsafenPrivateFolder(context);
        // An empty or null folder name yields the private root itself.
        if (!TextUtils.isEmpty(folderName)) {
            privateFolder += "/" + folderName;
        }
        try {
            File folder = new File(privateFolder);
            // If a plain file occupies the path, mkdirs fails and null is returned.
            if (!folder.exists() || !folder.isDirectory())
                if (!folder.mkdirs()) return null;

            return privateFolder;
        } catch (Exception ignored) { }
        return null;
    }


    /**
     * get the absolute path of the public folder dedicated to this application.
     *
     * @return absolute path of the public folder, null if can't be found
     */
    public static String getJalsafenPublicFolder(Context context) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // From Android Q onward the app-specific external directory is used instead of the
                // shared storage root. If getExternalFilesDir returns null, the resulting
                // exception is caught and the method returns null.
                String publicFolder = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)?
                        context.getExternalFilesDir(null).getAbsolutePath():
                        Environment.getExternalStorageDirectory().getAbsolutePath())
                        + File.separator + PADVISH_FOLDER;
                File folder = new File(publicFolder);
                if (!folder.exists() || !folder.isDirectory())
                    if (!folder.mkdirs())
                        return null;
                return publicFolder;
            }
        } catch (Exception ignored) { }
        return null;
    }


    /**
     * get the absolute path of the public specific folder dedicated to this application.
     * @param folderName is name of the specific folder
     * @return absolute path of the public specific folder joined to the specific folder name
     * if it can't be created, null
     */
    public static String getJalsafenPublicSpecificFolder(Context context, String folderName) {
        // Returns null when external storage is not mounted or the base folder cannot be made.
        String publicFolder = getJalsafenPublicFolder(context);
        if (publicFolder == null)
            return null;

        publicFolder += File.separator + folderName;
        try {
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File folder = new File(publicFolder);
                if (!folder.exists() || !folder.isDirectory())
                    if (!folder.mkdirs())
                        return null;
                return publicFolder;
            }
        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Get the path of the public log folder
     * @param context is the Context
     * @return the path
     */
    public static String getJalsafenPublicLogFolder(Context context) {
        // This resolves to Log under the public folder, or null if that folder is unavailable.
        return getJalsafenPublicSpecificFolder(context, "Log");
    }

    /**
     * Get the path of the public crash log folder
     * @param context is the Context
     * @return the path
     */
    public static String getJalsafenPublicCrashLogFolder(Context context) {
        // This resolves to CrashLog under the public folder, or null if that folder is
        // unavailable.
        return getJalsafenPublicSpecificFolder(context, "CrashLog");
    }

    /**
     * get whether the file is apk or not.
     * @param apkFilePath filepath is the file's pathname to check !
     * @return true if the file with the filepath is apk, false otherwise.
     */
    public static boolean isAPKFile(String apkFilePath){
        File file = new File(apkFilePath);
        if(file.isDirectory()){
            return false;
        }
        // A file that is missing or unreadable throws here and is reported as not an APK.
        try (FileInputStream input = new FileInputStream(file)){
            byte[] buffer = new byte[4];
            //Read the file magic number.
            int length = input.read(buffer);
            //If the file is less than 4 bytes, it can't be apk.
            if(length != 4) return false;
            for (int i = 0; i < ZIP_MAGIC_NUMBER.length; i++) {
                byte b = buffer[i];
                //If the magic number is different from the pre-defined one, it is not apk.
                if(b != ZIP_MAGIC_NUMBER[i]) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * reads all encrypted license files in the license folder and returns their content
     * @param context Application Context
     * @return the decrypted file contents
     */
    public static ArrayList<StringBuilder> readAllEncryptedLicenseFilesContent(Context context) {
        ArrayList<StringBuilder> result = new ArrayList<>();
        if ( context == null )
            return result;
        String folderPath = getJalsafenPrivateSpecificFolder(context, "licenses");
        if (folderPath == null)
            return result;

        File folder = new File(folderPath);
        if (!folder.exists() || !folder.isDirectory())
            return result;

        File[] listOfFiles = folder.listFiles();
        if ( listOfFiles == null )
            return result;

        String suffix;
        for ( File file : listOfFiles ) {
            // This suffix has to match the one writeDecryptedLicenseFileContent appends, otherwise
            // stored licenses are never read back.
            suffix = "_" + LicenseType.JALSAFEN_HOME_ORDINARY_EDITION + ".lic";
            if ( file.getName().endsWith(suffix) ) {
                StringBuilder licenseContent = readEncryptedLicenseFileContent(context, file);
                // Files that cannot be decrypted or are empty are skipped, so the list holds only
                // usable contents and is empty rather than null on any failure.
                if ( licenseContent != null && licenseContent.length() > 0 )
                    result.add(licenseContent);
            }
        }

        return result;
    }
    

    /**
     * reads all files with the given extension in the folder and returns their raw content
     * @param folderPath database folder path
     * @param dbExtension database extension
     * @return the file bytes, null if the folder doesn't exist
     */
    public static ArrayList<byte[]> readEncryptedData(String folderPath, String dbExtension) {
        // Stays null when the folder exists but cannot be listed. An IOException returns whatever
        // was collected up to that point.
        ArrayList<byte[]> result = null;
        try {
            File folder = new File(folderPath);
            if (!folder.exists() || !folder.isDirectory())
                return null;

            File[] listOfFiles = folder.listFiles();
            if ( listOfFiles != null ) {
                APLogger.trace("IOUti_red", "file not found");
                result = new ArrayList<>();
                for (File file : listOfFiles) {
                    FileInputStream fin;
                    // Only regular files with exactly this extension are read. Subdirectories and
                    // other names are ignored.
                    if (file.isFile() && file.getName().endsWith("." + dbExtension)) {
                        fin = new FileInputStream(file);
                        byte[] fileContent = new byte[fin.available()];
                        result.add(fileContent);
                        fin.read(fileContent);
                        fin.close();
                    }
                }
            }
        } catch (java.io.IOException e) {
            APLogger.trace("IOUti_red", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read the encrypted license file content (that is stored previously by {@link #writeDecryptedLicenseFileContent})
     * and return it in a string builder.
     *
     * @param fileObject  An object for which encrypted content is meant to be read
     * @param context     Application Context
     * @return            If successful returns a string builder containing decrypted content, otherwise null
     */
    public static StringBuilder readEncryptedLicenseFileContent(Context context, File fileObject) {
        StringBuilder result = new StringBuilder();
        try {
            if (!fileObject.exists() || fileObject.isDirectory()) {
                String fileName = fileObject.getName();
                String filePath = fileObject.getPath();
                APLogger.error("IOUtilities_Log","File " + fileName + " in the " + filePath + " not found!");
                return null;
            }

            // Without the master key the file cannot be decrypted, so the method returns null
            // rather than an empty builder.
            MasterKey masterKey = LicenseUtilities.getInstance(context).getLicenseMasterKey();
            if ( masterKey == null ) {
                APLogger.error("IOUtilities_Log","Master Key not available!");
                return null;
            }

            EncryptedFile.Builder b = new EncryptedFile.Builder(context, fileObject, masterKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB);

            EncryptedFile h = b.build();
            byte[] plainBuff = new byte[4096];
            BufferedInputStream bis;
            FileInputStream fileDecrypted = h.openFileInput();

            bis = new BufferedInputStream(fileDecrypted);
            int rd;
            while((rd = bis.read(plainBuff)) != -1) {
                result.append(new String(plainBuff, 0, rd, StandardCharsets.UTF_8));
            }
            bis.close();
            fileDecrypted.close();
        } catch (Exception e) {
            String fileName = fileObject.getName();
            String filePath = fileObject.getPath();
            APLogger.error("IOUtilities_Log","Exception in reading " + fileName + " in the " + filePath + " path -> " + e.getMessage());
            return null;
        }

        APLogger.info("IOUtilities_Log","Reading " + fileObject.getName() + " in the " + fileObject.getPath() + " path not successfully!");
        return result;
    }


    /**
     * This function is used to write a plain string content to a file
     *
     * @param fileObject An object that string content written in it
     * @param stringContent String content for being wrote
     * @param isAppend The file will be append after each modifying if isAppend is TRUE
     * @throws IOException IOException
     */
    public static void simpleContentWriter(File fileObject, StringBuilder stringContent, boolean isAppend) throws IOException {
        // With isAppend false an existing file is truncated.
        FileWriter stringToWrite = new FileWriter(fileObject, isAppend); // Set true for append mode
        BufferedWriter out = new BufferedWriter(stringToWrite);
        // The line break is written before the content, so each appended block starts on its own
        // line and a new file begins with an empty line.
        out.newLine();
        out.append(stringContent);
        out.close();
    }


    /**
     * Encrypt the new license file content in the desirable folder (licenses)
     *
     * @param strBuilder A null or not null object which contains new license file content
     * @param context    Caller Context
     * @param fileName   The name of the licenes file
     * @return           True if the content was written, otherwise false
     */
    public static boolean writeDecryptedLicenseFileContent(Context context, String fileName, StringBuilder strBuilder ) {
        // Empty content is refused, which matches the reader dropping empty results.
        if ( context == null || strBuilder == null || strBuilder.length() <= 0 || TextUtils.isEmpty(fileName) )
            return false;

        String destinationFolder = getJalsafenPrivateSpecificFolder(context, "licenses");
        if (destinationFolder == null)
            return false;

        try {
            String fileSuffix;
            // The reader only picks up files ending in "_" plus this license type plus ".lic".
            fileSuffix = "_" + LicenseType.JALSAFEN_HOME_ORDINARY_EDITION + ".lic";
            File eFile = new File(destinationFolder + File.separator + fileName + fileSuffix);
            // An existing file is removed before the encrypted one is written. If the delete
            // fails, the old file stays and nothing is written.
            if (eFile.exists() && !eFile.isDirectory() && !eFile.delete()) {
                APLogger.error("IOUtilities_Log", "Failed to delete " + fileName + " in the " + destinationFolder);
                return false;
            }

            MasterKey masterKey = LicenseUtilities.getInstance(context).getLicenseMasterKey();
            if ( masterKey == null ) {
                APLogger.error("IOUtilities_Log", "Master Key not available!");
                return false;
            }

            EncryptedFile.Builder eFileWriter = new EncryptedFile.Builder(context, eFile, masterKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB);

            // The encrypted handle gives a stream that writes through the master key to eFile.
            FileOutputStream fileOS = eFileWriter.build().openFileOutput();
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(fileOS);
            byte[] plainBuff = new byte[4096];
            ByteArrayInputStream bais = new ByteArrayInputStream(strBuilder.toString().getBytes(StandardCharsets.UTF_8));
            BufferedInputStream bis = new BufferedInputStream(bais);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int rd;
            while((rd = bis.read(plainBuff)) != -1) {
                stream.write(plainBuff, 0, rd);
                bos.write(stream.toByteArray());
                // Clear the chunk so it is not written again with the next one
                stream.reset();
                bos.flush();
            }
            bis.close();
            bais.close();
            stream.close();
            bos.close();
            fileOS.close();

        } catch (Exception e) {
            APLogger.error("IOUtilities_Log", "Exception in writing " +  fileName + " in the license folder -> " + e.getMessage());
            return false;
        }

        APLogger.info("IOUtilities_Log", "Writing " + fileName + " in the license folder was successfully!");
        return true;
    }


    /**
     * writes the database bytes into the database folder
     * @param bytesArr database bytes
     * @param databaseFolderPath database folder path
     * @param dbFileName database file name
     * @return true if success, false otherwise
     */
    public static boolean writeEncryptedData(byte[] bytesArr, String databaseFolderPath, String dbFileName) {
        try {
            File databaseFolder = new File(databaseFolderPath);
            // The folder is created if it is missing. A creation failure returns false before any
            // write.
            if (!databaseFolder.exists() || !databaseFolder.isDirectory())
                if (!databaseFolder.mkdirs())
                    return false;

            // Opens in overwrite mode, so an existing file of the same name is replaced.
            try (FileOutputStream fout = new FileOutputStream(databaseFolderPath + "/" + dbFileName)) {
                fout.write(bytesArr);
            }
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * writes a file from the inputStream on the app's private folder, in the specific folder
     * @param context is application context
     * @param fileName is the file name
     * @param specificFolder is name of the specific folder
     * @param inputStream is the input stream of file
     * @return true if success, false otherwise
     */
    public static boolean writeFileOnPrivateFolder(Context context, String fileName, String specificFolder, InputStream inputStream){
        // The caller keeps ownership of the stream when false is returned here. On a successful
        // copy the stream is closed below.
        if(fileName == null || fileName.isEmpty() || specificFolder == null || specificFolder.isEmpty() || inputStream == null){
            return false;
        }
        String privateFolderPath = getJalsafenPrivateSpecificFolder(context, specificFolder);
        FileOutputStream fileOutputStream = null;
        try {
            File destFile = new File(privateFolderPath + File.separator + fileName);
            // When the path is an existing directory, createNewFile returns false and the method
            // returns false.
            if(!destFile.exists() || destFile.isDirectory()){
                if(!destFile.createNewFile()){
                    return false;
                }
            }
            // Opened without append, so an existing file is overwritten from the start.
            fileOutputStream = new FileOutputStream(destFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            byte[] plainBuff = new byte[4096];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            int rd;

            while ((rd = bufferedInputStream.read(plainBuff)) != -1) {
                bufferedOutputStream.write(plainBuff, 0, rd);
                bufferedOutputStream.flush();
            }

            // The caller's stream is closed here, so it cannot be reused after a successful call.
            inputStream.close();
            bufferedOutputStream.close();
            fileOutputStream.close();

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(fileOutputStream);
        }
    }


    /**
     * Updates the sig db from the primary signature bundle in the bundle folder.
     * @param context is the Context
     * @return false if the bundle is rejected or invalid, otherwise true
     */
    public boolean processBundle(Context context){
        String bundleFolderPath = getJalsafenPrivateSpecificFolder(context, "BundleFile");
        File bundleFile = new File(bundleFolderPath, "signatures.apbundle");
        byte[] header = new byte[4];
        FileInputStream primarySigFIS = null;
        FileOutputStream bundleFOS = null;

        try {
            File primarySigBundle = new File(bundleFolderPath, "primarySignatures.apbundle");
            primarySigFIS = new FileInputStream(primarySigBundle);
            primarySigFIS.read(header, 0, 2);
            if(header[0] == 'N' && header[1] == 'O'){
                //Nothing to update.
                primarySigFIS.close();
                return false;
            }else if(header[0] == 'O' && header[1] == 'K'){
                primarySigFIS.read(header, 0, 1);
                // With 'F' nothing is extracted here, so updateSigDB below works on whatever
                // signatures.apbundle already holds.
                if(header[0] == 'F'){
                    primarySigFIS.close();
                }else if(header[0] == 'S'){
                    // The bundle follows its little-endian 32-bit length
                    bundleFOS = new FileOutputStream(bundleFile);
                    primarySigFIS.read(header, 0, 4);
                    // Assembles the length from four bytes, least significant first. For example,
                    // the bytes 0x10 0x27 0x00 0x00 give 0x2710, which is 10000.
                    long bundleFileLength = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8) | ((header[2] & 0xFF) << 16) | ((header[3] & 0xFF) << 24);
                    byte[] buffer = new byte[4096];
                    int bufferSize;
                    long readLength = 0, remainingLength = bundleFileLength;
                    // Caps each read at the declared length so no bytes past the bundle are
                    // copied. A length of 0 gives a buffer size of 0, the loop never runs, and the
                    // lengths still match.
                    if(remainingLength < 4096){
                        bufferSize = (int) remainingLength;
                    }else{
                        bufferSize = 4096;
                    }
                    while (readLength < bundleFileLength){
                        int len = primarySigFIS.read(buffer, 0, bufferSize);
                        if(len <= 0){
                            break;
                        }
                        bundleFOS.write(buffer, 0, len);
                        readLength += len;
                        remainingLength = bundleFileLength - readLength;
                        // Shrinks the last read to the exact remainder. With 10000 bytes the reads
                        // are 4096, 4096 and then 1808.
                        if(remainingLength < 4096){
                            bufferSize = (int) remainingLength;
                        }
                    }
                    // A primary file shorter than its declared length ends the loop early and is
                    // rejected here, before updateSigDB is reached.
                    if(readLength != bundleFileLength){
                        //Invalid bundle file length.
                        primarySigFIS.close();
                        bundleFOS.close();
                        return false;
                    }
                    primarySigFIS.close();
                    bundleFOS.close();
                }else{
                    primarySigFIS.close();
                    return false;
                }
            }else{
                primarySigFIS.close();
                return false;
            }
            // Reached only after a complete 'S' copy or after 'F'. Every other status or mode byte
            // returns false before this line.
            new APScaner(context).updateSigDB(bundleFile.getAbsolutePath());
        }catch (IOException ignored){
            return false;
        }finally {
            closeQuietly(primarySigFIS);
            closeQuietly(bundleFOS);
        }
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) { }
    }
}
