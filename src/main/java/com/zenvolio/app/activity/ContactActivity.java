/*
 * Shows a ContactFragment in the content area under a transparent app bar and sends taps on the
 * app bar's right icon to that fragment's popup. When the launching intent carries a
 * "MessageConversation" JSON string, a task posted 300 ms later parses it with Gson and has the
 * fragment's first child, taken as a ConversationListFragment, open that chat. onDestroy clears
 * the handler that holds this task.
 */
package com.zenvolio.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.chat.fragment.ConversationListFragment;
import com.zenvolio.core.contacts.fragment.ContactFragment;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.flyn.Eyes;

public class ContactActivity extends AppBarActivity {

    private ContactFragment fragment;
    /**
     * Built with the thread that creates the activity, so the delayed chat task runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place while the base activity creates
        // itself.
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_module_page);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        changeStatusBar = Eyes.setStatusBarLightMode(this);
        initView();
    }

    private void initView() {
        getAppBar().setClickable(false);
        fragment = new ContactFragment();
        replaceFragment(fragment, R.id.content_layout, "content");
        setAppBarRightIcon(com.zenvolio.core.R.drawable.appbar_add_selector);
        final String messageConversation = getIntent().getStringExtra("MessageConversation");
        if (!TextUtils.isEmpty(messageConversation)) {
            //延迟300ms再打开会话
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Expects slot 0 of baseFragments to be the conversation list; any other type
                    // there throws a ClassCastException.
                    ConversationListFragment fr = (ConversationListFragment) fragment.baseFragments[0];
                    fr.goToChat(MyGsonUtils.gson.fromJson(messageConversation, MessageConversation.class));
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        // A chat still waiting to open is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void replaceFragment(Fragment fragment, int viewId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(viewId, fragment, tag).commit();
    }

    @Override
    public void onAppBarRightClick() {
        // The popup receives 202 dp converted to pixels.
        fragment.getPopupWindowView(DeviceUtils.dip2px(202));
    }
}
