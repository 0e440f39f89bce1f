/*
 * Robolectric tests drive the conversation list screen using conversations written straight to the
 * local database through MessageConversationHandler; these tests use no fake backend. They check
 * which conversations the screen lists and in what order, how unread counts show, that an extra
 * opens its chat after a delay and clears its unread count, and the size and first entry of the
 * add popup.
 */
package com.zenvolio.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app.activity.ContactActivity;
import com.zenvolio.app3030.R;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.MessageConversationHandler;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * The conversation is saved before it is returned, so it is stored before the activity that
     * reads it is built.
     */
    private static MessageConversation conversation(String id, long rid, long time, int unread) {
        MessageConversation conversation = new MessageConversation();
        conversation.setId(id);
        conversation.setRid(rid);
        conversation.setName("name " + id);
        conversation.setLatestMsgDesc("last " + id);
        conversation.setLatestMsgTime(time);
        conversation.setUnreadNumber(unread);
        MessageConversationHandler.saveOrReplace(conversation);
        return conversation;
    }

    @Test
    public void listsTheRolesConversationsNewestFirstOrSaysThereAreNone() {
        // This runs before any conversation is saved in this test, so the empty label shows.
        ContactActivity empty = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyTv).getVisibility());
        conversation("a", 0, 1000, 0);
        conversation("b", 0, 2000, 5);
        conversation("c", 9, 3000, 0);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.conversationLv);
        // Only conversations with rid 0 are listed, so "c" with rid 9 is left out, giving 2 of 3.
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: "b" at time 2000 comes before "a" at 1000.
        assertEquals("b", ((MessageConversation) list.getAdapter().getItem(0)).getId());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5", ((TextView) row.findViewById(R.id.unreadTv)).getText().toString());
        // A count of 0 hides the unread badge instead of showing "0".
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.unreadTv).getVisibility());
    }

    @Test
    public void theExtraOpensItsChat300msLaterAndClearsItsUnreadCount() {
        MessageConversation conversation = conversation("b", 0, 2000, 5);
        // A raw insert puts one message into ChatMessage for "b" with four column values, so the
        // chat screen has something to list.
        DatabaseHelper.getDatabase().execSQL("INSERT INTO ChatMessage VALUES (?, ?, ?, ?)", new Object[]{"b", 0, "hi", 1});
        Intent intent = new Intent().putExtra("MessageConversation", MyGsonUtils.toJson(conversation));
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // At 200 ms nothing has started yet, and 100 ms later the chat has opened: the delay is
        // 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Opening the chat resets the stored unread count of 5 to 0.
        assertEquals(0, MessageConversationHandler.getConversations(0).get(0).getUnreadNumber());
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("name b", ((TextView) chatActivity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("hi", ((ListView) chatActivity.findViewById(R.id.messageLv)).getAdapter().getItem(0));
    }

    @Test
    public void theAddIconOpensThePopupOf202dp() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        activity.findViewById(R.id.rightIcon).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The popup width is 202 dp converted to pixels by dip2px.
        assertEquals(DeviceUtils.dip2px(202), popup.getWidth());
        assertEquals("消息", ((TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());
    }
}
