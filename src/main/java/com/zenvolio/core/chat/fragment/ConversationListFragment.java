/*
 * Lists the stored conversations of the role for the activity's interest id and refreshes them on
 * every resume. The adapter starts empty and onResume fills it, so returning from a chat shows the
 * cleared unread count. A tap clears the count, saves the conversation and opens ChatActivity with
 * it.
 */
package com.zenvolio.core.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.MessageConversationHandler;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.util.CommonDateUtils;

import java.util.List;

/** The current role's conversations on the device, newest first; a tap opens the chat. */
public class ConversationListFragment extends SuperFragment {

    private SuperAdapter<MessageConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.conversationLv);
        listView.setEmptyView(rootView.findViewById(R.id.emptyTv));
        // The null list makes getCount return 0 until onResume supplies the first list.
        adapter = new SuperAdapter<MessageConversation>(activity, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every view below, including the visibility of the unread
                // badge, is set on each call; otherwise a reused row would show stale values.
                View view = convertView != null ? convertView
                        : layoutInflater.inflate(R.layout.item_conversation, parent, false);
                MessageConversation conversation = getItem(position);
                // Loading with the fragment ties the image request to the fragment's lifecycle.
                Glide.with(ConversationListFragment.this).load(conversation.getAvatar())
                        .placeholder(R.drawable.placeholder_me_avatar).into((ImageView) view.findViewById(R.id.avatarIv));
                ((TextView) view.findViewById(R.id.nameTv)).setText(conversation.getName());
                ((TextView) view.findViewById(R.id.messageTv)).setText(conversation.getLatestMsgDesc());
                ((TextView) view.findViewById(R.id.timeTv)).setText(
                        CommonDateUtils.getTimeByMillisecondsOfConversation(conversation.getLatestMsgTime()));
                TextView unreadTv = (TextView) view.findViewById(R.id.unreadTv);
                unreadTv.setText(String.valueOf(conversation.getUnreadNumber()));
                // A count of 0 hides the badge; a count of 3 shows "3".
                unreadTv.setVisibility(conversation.getUnreadNumber() > 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToChat(adapter.getItem(position));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<MessageConversation> list = MessageConversationHandler.getConversations(
                BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        adapter.setEntities(list);
    }

    /** Clears the conversation's unread count and opens its chat. */
    public void goToChat(MessageConversation conversation) {
        // The count is cleared before saving, so both the stored copy and the one sent to
        // ChatActivity read 0.
        conversation.setUnreadNumber(0);
        MessageConversationHandler.saveOrReplace(conversation);
        startActivity(ChatActivity.newIntent(activity, conversation));
    }
}
