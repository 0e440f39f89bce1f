/*
 * Opens the app's single SQLite file at version 1 and creates every table the handlers use in one
 * go the first time it is opened. The handlers reach it only through getDatabase, which hands back
 * a writable connection from one shared helper. Each table's key decides what the handlers'
 * replace-on-conflict writes overwrite.
 */
package com.zenvolio.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.core.BaseApplication;

/** The app's database on the device: a table per bean. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "zenvolio.db", null, 1);
        this.context = context;
    }

    /** The database of the running application. */
    public static synchronized SQLiteDatabase getDatabase() {
        // Rebuilds the helper when the application context it was made with is no longer the
        // current one, compared by reference.
        if (instance == null || instance.context != BaseApplication.getContext()) {
            instance = new DatabaseHelper(BaseApplication.getContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are keyed by conversation and role together, so one conversation id can appear once
        // per role.
        db.execSQL("CREATE TABLE MessageConversation (id TEXT, rid INTEGER, name TEXT, avatar TEXT, latestMsgDesc TEXT,"
                + " latestMsgTime INTEGER, unreadNumber INTEGER, PRIMARY KEY (id, rid))");
        // No key: every insert adds a row, even one equal to an existing row.
        db.execSQL("CREATE TABLE ChatMessage (conversationId TEXT, rid INTEGER, content TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE BusinessMessageConversation (id TEXT PRIMARY KEY, syscode INTEGER, rid INTEGER, name TEXT,"
                + " unreadNumber INTEGER, latestMsgTime INTEGER, latestMsgDesc TEXT)");
        db.execSQL("CREATE TABLE BusinessMessage (syscode INTEGER, rid INTEGER, content TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE UrlLocalPath (url TEXT PRIMARY KEY, path TEXT)");
        db.execSQL("CREATE TABLE DbNotifyBean (rid INTEGER, content TEXT, time INTEGER, read INTEGER)");
        // The same feed time can be stored once per role and list type.
        db.execSQL("CREATE TABLE MyFeed (feedTime INTEGER, rid INTEGER, type INTEGER, sendingFailure INTEGER, json TEXT,"
                + " PRIMARY KEY (feedTime, rid, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
