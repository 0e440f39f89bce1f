/*
 * Persists MyFeed objects as whole JSON in the MyFeed table, with the time, role, list type and
 * failure flag copied into columns so rows can be filtered without parsing. Rows are keyed by feed
 * time, role and type, which is also what the time-based delete matches. Feed ids live only inside
 * the JSON, so finding by id means parsing every row of the role and type.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.util.MyGsonUtils;

/** The role's feeds waiting on the device (type: which list they belong to), keyed by feed time. */
public class FeedHandler {

    public static void saveFeed(MyFeed feed, long rid, int type) {
        ContentValues values = new ContentValues();
        values.put("feedTime", feed.getFeedTime());
        values.put("rid", rid);
        values.put("type", type);
        // SQLite has no boolean type, so the flag goes in as 1 or 0 for the failure query to
        // match.
        values.put("sendingFailure", feed.isSendingFailure() ? 1 : 0);
        values.put("json", MyGsonUtils.toJson(feed));
        // Saving the same feed time again for the same role and type replaces the older row.
        DatabaseHelper.getDatabase().insertWithOnConflict("MyFeed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the role's stored feeds whose id matches: for 0, every feed not yet on the server. */
    public static void deleteFeedByFeedId(long feedId, long rid, int type) {
        try (Cursor c = DatabaseHelper.getDatabase().query("MyFeed", new String[]{"feedTime", "json"}, "rid = ? AND type = ?",
                new String[]{String.valueOf(rid), String.valueOf(type)}, null, null, null)) {
            while (c.moveToNext()) {
                MyFeed feed = MyGsonUtils.fromJson(c.getString(1), MyFeed.class);
                // Only the parsed JSON carries the id, so the match is made here row by row, and
                // the delete targets the row's feed time.
                if (feed.getFeedId() == feedId) {
                    DatabaseHelper.getDatabase().delete("MyFeed", "feedTime = ? AND rid = ? AND type = ?",
                            new String[]{String.valueOf(c.getLong(0)), String.valueOf(rid), String.valueOf(type)});
                }
            }
        }
    }

    /** Deletes the one feed stored under its time. */
    public static void deleteFeedByFeedTime(long feedTime, long rid, int type) {
        // Matches the row's whole key, so at most one row goes.
        DatabaseHelper.getDatabase().delete("MyFeed", "feedTime = ? AND rid = ? AND type = ?",
                new String[]{String.valueOf(feedTime), String.valueOf(rid), String.valueOf(type)});
    }

    /** The role's newest feed whose send failed, or null. */
    public static MyFeed getFailureFeedListByRoleId(long rid, int type) {
        try (Cursor c = DatabaseHelper.getDatabase().query("MyFeed", new String[]{"json"},
                "rid = ? AND type = ? AND sendingFailure = 1", new String[]{String.valueOf(rid), String.valueOf(type)},
                null, null, "feedTime DESC", "1")) {
            return c.moveToFirst() ? MyGsonUtils.fromJson(c.getString(0), MyFeed.class) : null;
        }
    }
}
