/*
 * Reads and writes the MessageConversation and ChatMessage tables for one role at a time, turning
 * rows into beans or raw content strings. Conversations are rebuilt field by field from named
 * columns and saved with replace-on-conflict on their (id, rid) key. Messages are only read, each
 * returned as its stored content string.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.MessageConversation;

import java.util.ArrayList;
import java.util.List;

/** The conversations of a role and their messages on the device. */
public class MessageConversationHandler {

    /** The role's conversations, newest first. */
    public static List<MessageConversation> getConversations(long rid) {
        List<MessageConversation> list = new ArrayList<>();
        // Null columns means every column; each is then found by name, so the table's column order
        // does not matter.
        try (Cursor c = DatabaseHelper.getDatabase().query("MessageConversation", null, "rid = ?",
                new String[]{String.valueOf(rid)}, null, null, "latestMsgTime DESC")) {
            while (c.moveToNext()) {
                MessageConversation conversation = new MessageConversation();
                conversation.setId(c.getString(c.getColumnIndexOrThrow("id")));
                conversation.setRid(c.getLong(c.getColumnIndexOrThrow("rid")));
                conversation.setName(c.getString(c.getColumnIndexOrThrow("name")));
                conversation.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar")));
                conversation.setLatestMsgDesc(c.getString(c.getColumnIndexOrThrow("latestMsgDesc")));
                conversation.setLatestMsgTime(c.getLong(c.getColumnIndexOrThrow("latestMsgTime")));
                conversation.setUnreadNumber(c.getInt(c.getColumnIndexOrThrow("unreadNumber")));
                list.add(conversation);
            }
        }
        // Empty, not null, when the role has none.
        return list;
    }

    public static void saveOrReplace(MessageConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("rid", conversation.getRid());
        values.put("name", conversation.getName());
        values.put("avatar", conversation.getAvatar());
        values.put("latestMsgDesc", conversation.getLatestMsgDesc());
        values.put("latestMsgTime", conversation.getLatestMsgTime());
        values.put("unreadNumber", conversation.getUnreadNumber());
        // A row with the same id and rid is replaced whole, so every column, unread count
        // included, takes the bean's value.
        DatabaseHelper.getDatabase().insertWithOnConflict("MessageConversation", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The conversation's messages, oldest first. */
    public static List<String> getMessages(String conversationId, long rid) {
        List<String> list = new ArrayList<>();
        try (Cursor c = DatabaseHelper.getDatabase().query("ChatMessage", new String[]{"content"},
                "conversationId = ? AND rid = ?", new String[]{conversationId, String.valueOf(rid)}, null, null, "time")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }
}
