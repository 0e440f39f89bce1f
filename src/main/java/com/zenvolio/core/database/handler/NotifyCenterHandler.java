/*
 * One shared instance stores notifications in the DbNotifyBean table and tells every registered
 * listener right after each insert, so a listener that queries counts already sees the new row.
 * Reads are per role: an unread count, the full list newest first, and a mark-all-read update. The
 * listener list lives only in memory and holds each listener until it removes itself.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.DbNotifyBean;

import java.util.ArrayList;
import java.util.List;

/** The roles' notifications on the device; a listener hears of each one stored. */
public class NotifyCenterHandler {

    public interface ReceiveNotifyListener {
        void onNotify(DbNotifyBean bean, long rid);
    }

    private static final NotifyCenterHandler instance = new NotifyCenterHandler();
    private final List<ReceiveNotifyListener> listeners = new ArrayList<>();

    public static NotifyCenterHandler getInstance() {
        return instance;
    }

    public void setListener(ReceiveNotifyListener listener) {
        // Adding the same listener twice makes it hear each notification twice.
        listeners.add(listener);
    }

    public void removeListener(ReceiveNotifyListener listener) {
        listeners.remove(listener);
    }

    public void save(DbNotifyBean bean) {
        ContentValues values = new ContentValues();
        values.put("rid", bean.getRid());
        values.put("content", bean.getContent());
        values.put("time", bean.getTime());
        values.put("read", bean.isRead() ? 1 : 0);
        DatabaseHelper.getDatabase().insert("DbNotifyBean", null, values);
        // Iterates a copy, so a listener may remove itself inside onNotify without disturbing the
        // loop.
        for (ReceiveNotifyListener listener : new ArrayList<>(listeners)) {
            listener.onNotify(bean, bean.getRid());
        }
    }

    public long getUnReadCount(long rid) {
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery("SELECT COUNT(*) FROM DbNotifyBean WHERE rid = ? AND read = 0",
                new String[]{String.valueOf(rid)})) {
            // COUNT yields one row; the zero fallback covers an empty cursor.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** The role's notifications, newest first. */
    public List<DbNotifyBean> getNotifies(long rid) {
        List<DbNotifyBean> list = new ArrayList<>();
        try (Cursor c = DatabaseHelper.getDatabase().query("DbNotifyBean", null, "rid = ?", new String[]{String.valueOf(rid)},
                null, null, "time DESC")) {
            while (c.moveToNext()) {
                // The role comes from the argument, not the row, which agrees because the query
                // filters by it.
                list.add(new DbNotifyBean(rid, c.getString(c.getColumnIndexOrThrow("content")),
                        c.getLong(c.getColumnIndexOrThrow("time")), c.getInt(c.getColumnIndexOrThrow("read")) == 1));
            }
        }
        return list;
    }

    public void markRead(long rid) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Marks every notification of the role, not just the ones shown.
        DatabaseHelper.getDatabase().update("DbNotifyBean", values, "rid = ?", new String[]{String.valueOf(rid)});
    }
}
