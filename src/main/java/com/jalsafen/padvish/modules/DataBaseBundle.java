/*
 * Loads the signature database into memory as a set of BundleData entries, shared through one
 * lazily created instance. On first construction it checks a flag in encrypted shared preferences.
 * If the flag is unset, the packaged bundle.csv asset is copied into the app's files directory as
 * update_bundle_folder/mainBundle.csv and the flag is set. The constructor then parses that copy
 * into the set that getBundleDataSet hands out. The copy holds the write lock and the parse holds
 * the read lock.
 */
package com.jalsafen.padvish.modules;

import android.content.Context;

import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.BundleData;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.padvish.antivirus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataBaseBundle {
    /**
     * Overwritten on each getInstance call with the caller's context, while the instance and its
     * loading are created only on the first call.
     */
    private static Context ctx;

    private static DataBaseBundle mDataBaseBundle;

    private final ReadWriteLock rwlock = new ReentrantReadWriteLock();
    private final String updateBundleFileName = "mainBundle.csv";
    private Set<BundleData> bundleDataSet = null;

    public static DataBaseBundle getInstance(Context context) {
        if (ctx == null || ctx != context) {
            ctx = context;
        }
        if (mDataBaseBundle == null) {
            mDataBaseBundle = new DataBaseBundle();
        }
        return mDataBaseBundle;
    }

    private DataBaseBundle() {
        bundleDataSet = new HashSet<>();
        // If the copy below throws before the flag is written, the flag stays false, so the next
        // construction of the instance retries the copy.
        Boolean isBundleInitialized = Utilities.getEncryptedSharedPreferences(ctx)
                .getBoolean(ctx.getString(R.string.bundle_initialize_status), false);
        if (!isBundleInitialized) {
            initbundle();
        }
        readData(ctx);
    }

    /**
     * this method copies the default bundle file from the assets into the update bundle folder
     */
    private synchronized void initbundle() {
        rwlock.writeLock().lock();
        try {
            OutputStreamWriter out = null;
            InputStream localPattern = null;
            try {
                File folder = new File(ctx.getApplicationContext().getFilesDir() + "/update_bundle_folder");
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }
                String bundleFileName = folder + "/" + updateBundleFileName;

                // clean update folder data
                Utilities.cleanFolder(folder);

                File outputfile = new File(bundleFileName);
                localPattern = ctx.getAssets().open("bundle.csv");
                out = new OutputStreamWriter(new FileOutputStream(outputfile));
                String line = null;
                InputStreamReader streamReader = new InputStreamReader(localPattern);
                BufferedReader reader = new BufferedReader(streamReader);
                // Copies line by line and writes "\n" after each line, so any original line
                // endings become "\n" and the last line always ends with one.
                while ((line = reader.readLine()) != null) {
                    out.write(line);
                    out.write("\n");
                }
                // Reached only after the whole asset has been copied without an exception; apply
                // writes the flag asynchronously.
                Utilities.getEncryptedSharedPreferences(ctx)
                        .edit()
                        .putBoolean(ctx.getString(R.string.bundle_initialize_status), true)
                        .apply();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (localPattern != null) {
                    try {
                        localPattern.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            rwlock.writeLock().unlock();
        }
    }

    /**
     * this method read bundle file and keem data in Hash Set
     */
    private void readData(Context context) {
        rwlock.readLock().lock();
        bundleDataSet.clear();
        BufferedReader reader = null;
        try {
            String bundleFileName = ctx.getApplicationContext().getFilesDir() + "/update_bundle_folder/" + updateBundleFileName;
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(new File(bundleFileName)));
            String line;
            reader = new BufferedReader(streamReader);
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty columns, so a line ending in commas still
                // yields all its fields. A line with fewer than eleven fields throws, and so does
                // a seventh field that is not an EntityProfileType name.
                String[] lineArray = line.trim().split(",", -1);
                // Column order is app name, package, version, MD5, SHA-1, SHA-256, type, alias,
                // description, severity and a final extra field. A type other than APP or FILE
                // makes BundleData throw.
                BundleData dp = new BundleData(lineArray[0].trim(), lineArray[1].trim(), lineArray[2].trim(), lineArray[3].trim()
                        , lineArray[4].trim(), lineArray[5].trim(), EntityProfileType.valueOf(lineArray[6].trim())
                        , lineArray[7].trim(), lineArray[8].trim(), lineArray[9].trim(), lineArray[10].trim());
                // Sets ignore an add whose element is already present, and BundleData equality
                // uses only the package name, so the first row for a package is kept and later
                // ones are dropped.
                bundleDataSet.add(dp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rwlock.readLock().unlock();
        }
    }

    /*
        this method return all bundles in a hash set
     */
    public Set<BundleData> getBundleDataSet() {
        // Returns the live set, not a copy, so every caller shares the same contents.
        return bundleDataSet;
    }

}
