/*
 * Lists the current role's notifications, then marks them all read and returns RESULT_OK.
 */
package com.zenvolio.app.notify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.util.CommonDateUtils;

import java.util.ArrayList;
import java.util.List;

/** The role's notifications, newest first; opening marks them read. */
public class NotifyCenterActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NotifyCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("通知");
        setContentView(R.layout.activity_business_message_list);
        // Every lookup uses this role id, so the list and the read marks stay with one role.
        long rid = AppApplication.getCurrentUserRole(bindIid).getId();
        List<String> rows = new ArrayList<>();
        for (DbNotifyBean bean : NotifyCenterHandler.getInstance().getNotifies(rid)) {
            // Unread rows start with "● ". An unread "Hi" shows as "● Hi  " followed by its time
            // formatted by CommonDateUtils.
            rows.add((bean.isRead() ? "" : "● ") + bean.getContent() + "  " + CommonDateUtils.getArticleComment(bean.getTime()));
        }
        ((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Runs after the rows are built, so this screen still marks which notifications were
        // unread.
        NotifyCenterHandler.getInstance().markRead(rid);
        setResult(RESULT_OK);
    }
}
