/*
 * Shows one conversation's stored messages. newIntent serialises the conversation to JSON in an
 * extra, and onCreate parses it back, titles the bar with its name, and lists the messages found
 * by its id and rid.
 */
package com.zenvolio.core.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.MessageConversationHandler;
import com.zenvolio.core.util.MyGsonUtils;

/** The chat of a conversation: its name and the messages the device keeps for it. */
public class ChatActivity extends AppBarActivity {

    public static Intent newIntent(Context context, MessageConversation conversation) {
        return new Intent(context, ChatActivity.class).putExtra("MessageConversation", MyGsonUtils.toJson(conversation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The conversation here is a parsed copy, so changes to it do not reach the caller's
        // object.
        MessageConversation conversation = MyGsonUtils.fromJson(getIntent().getStringExtra("MessageConversation"),
                MessageConversation.class);
        setAppBarTitle(conversation.getName());
        ((ListView) findViewById(R.id.messageLv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                MessageConversationHandler.getMessages(conversation.getId(), conversation.getRid())));
    }
}
