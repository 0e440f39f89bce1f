/*
 * Provides static helpers over the database that DatabaseHelper.getDatabase() returns.
 * Conversations are read by their (syscode, rid) pair and upserted with replace-on-conflict.
 * Message contents are listed newest first. Table and column names are literals that must match
 * the schema. Every cursor is closed by try-with-resources, even when a read throws.
 */
package com.zenvolio.app.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.BusinessMessageConversation;

import java.util.ArrayList;
import java.util.List;

/** The shop system conversations and their messages on the device. */
public class ShoppingMsgConversationHandler {

    /**
     * Returns null when no row matches. When several match, only the first is read.
     * getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent.
     */
    public static BusinessMessageConversation getBusinessMessageConversationByTypeAndRid(int syscode, long rid) {
        try (Cursor c = DatabaseHelper.getDatabase().query("BusinessMessageConversation", null, "syscode = ? AND rid = ?",
                new String[]{String.valueOf(syscode), String.valueOf(rid)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            BusinessMessageConversation conversation = new BusinessMessageConversation();
            conversation.setId(c.getString(c.getColumnIndexOrThrow("id")));
            conversation.setSyscode(c.getInt(c.getColumnIndexOrThrow("syscode")));
            conversation.setRid(c.getLong(c.getColumnIndexOrThrow("rid")));
            conversation.setName(c.getString(c.getColumnIndexOrThrow("name")));
            conversation.setUnreadNumber(c.getInt(c.getColumnIndexOrThrow("unreadNumber")));
            conversation.setLatestMsgTime(c.getLong(c.getColumnIndexOrThrow("latestMsgTime")));
            conversation.setLatestMsgDesc(c.getString(c.getColumnIndexOrThrow("latestMsgDesc")));
            return conversation;
        }
    }

    /**
     * With CONFLICT_REPLACE, a row that breaks a uniqueness constraint is deleted before this one
     * is inserted. Every column therefore takes the new values and nothing is merged.
     */
    public static void saveOrReplace(BusinessMessageConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("syscode", conversation.getSyscode());
        values.put("rid", conversation.getRid());
        values.put("name", conversation.getName());
        values.put("unreadNumber", conversation.getUnreadNumber());
        values.put("latestMsgTime", conversation.getLatestMsgTime());
        values.put("latestMsgDesc", conversation.getLatestMsgDesc());
        DatabaseHelper.getDatabase().insertWithOnConflict("BusinessMessageConversation", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The role's messages of a syscode, newest first. */
    public static List<String> getMessages(int syscode, long rid) {
        List<String> list = new ArrayList<>();
        // Only the content column is fetched, which is why the loop reads index 0.
        try (Cursor c = DatabaseHelper.getDatabase().query("BusinessMessage", new String[]{"content"}, "syscode = ? AND rid = ?",
                new String[]{String.valueOf(syscode), String.valueOf(rid)}, null, null, "time DESC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        // The list is empty, never null, when nothing matches.
        return list;
    }
}
