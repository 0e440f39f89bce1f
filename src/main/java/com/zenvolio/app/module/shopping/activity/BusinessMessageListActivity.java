/*
 * Lists the stored shop messages of one syscode for the current role as plain text rows. Each
 * subclass supplies only the syscode, and the same value both picks the messages and is returned
 * as the "type" result extra.
 */
package com.zenvolio.app.module.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

/** The messages of one shop syscode stored for the role; leaving returns RESULT_OK with "type" = the syscode. */
public abstract class BusinessMessageListActivity extends AppBarActivity {

    /**
     * Called twice in onCreate: once for the query and once for the result, so it should return
     * the same value both times.
     */
    protected abstract int getSyscode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the activity's own title, so each subclass shows whatever title its
        // activity has.
        setAppBarTitle(String.valueOf(getTitle()));
        setContentView(R.layout.activity_business_message_list);
        ((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                ShoppingMsgConversationHandler.getMessages(getSyscode(), AppApplication.getCurrentUserRole(bindIid).getId())));
        // Set during creation, so every way of leaving returns RESULT_OK with the syscode.
        setResult(RESULT_OK, new Intent().putExtra("type", getSyscode()));
    }
}
