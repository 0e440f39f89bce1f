/*
 * Stores and looks up a url-to-local-path pair in the UrlLocalPath table, where url is the primary
 * key.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;

/** Which local file an uploaded file's server url stands for, so the device plays its own copy. */
public class CommonHandler {

    public static void setupServerUrlLocalPathRelationship(String url, String path) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        // Replace on conflict: saving a url again drops its old path, so only the latest one is
        // kept.
        DatabaseHelper.getDatabase().insertWithOnConflict("UrlLocalPath", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The local file of the url, or null. */
    public static String getLocalPath(String url) {
        try (Cursor c = DatabaseHelper.getDatabase().query("UrlLocalPath", new String[]{"path"}, "url = ?",
                new String[]{url}, null, null, null)) {
            // Only the first row is read; the key allows at most one.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
