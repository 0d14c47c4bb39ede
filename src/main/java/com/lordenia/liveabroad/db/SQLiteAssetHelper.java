package com.lordenia.liveabroad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Opens a database that ships prebuilt in the assets. On the first open, when the file is not
 * yet under getDatabasePath(name), the asset of the same name is copied there (a ".zip" asset of
 * that name is unpacked instead when the plain one is missing). The copy is then opened like any
 * other SQLiteOpenHelper database: a file whose user_version is 0 is stamped with the version
 * given here.
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {

    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    private final Context context;
    private final String name;

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        copyDatabaseFromAssets();
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        copyDatabaseFromAssets();
        return super.getReadableDatabase();
    }

    /**
     * Copies only when the file is absent, so an existing file (for example the one
     * AreaDbManager.initAsync copied) is kept as it is. A failure is logged, the partial file is
     * removed and the open fails, so the next open copies again.
     */
    private void copyDatabaseFromAssets() {
        File file = context.getDatabasePath(name);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try {
            InputStream is;
            try {
                is = context.getAssets().open(name);
            } catch (IOException e) {
                ZipInputStream zis = AssetDbUtils.openZipEntry(context.getAssets().open(name + ".zip"));
                if (zis == null) {
                    throw new IOException("archive has no entries: " + name + ".zip");
                }
                is = zis;
            }
            AssetDbUtils.copyStream(is, new FileOutputStream(file));
            Log.w(TAG, "database copied from assets: " + name);
        } catch (IOException e) {
            Log.e(TAG, "unable to copy database from assets: " + name, e);
            file.delete();
            throw new SQLiteException("unable to copy database from assets: " + name, e);
        }
    }

    /**
     * The tables come with the asset file; nothing to create.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The asset's schema has only version 1; nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
