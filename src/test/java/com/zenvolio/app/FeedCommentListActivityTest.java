/*
 * Robolectric tests drive the list of comments on the visitor's own content against a fake
 * backend. open builds count comments by rid 0 and one by rid 5, then starts the activity, which
 * loads pages of 20, newest first. The tests read rows from the adapter inside PullToRefresh's
 * header and footer wrapper and read the footer's loading text. They then check paging, refresh, a
 * failed page, the empty view, and which screen a tap opens for each keyPoint type.
 */
package com.zenvolio.app;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.Robo;
import com.zenvolio.app.activity.FeedCommentListActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.ComCommentActivity;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentListActivityTest {

    /**
     * The keyPoint prefix is chosen by i % 5, so with five comments each type appears once.
     */
    private static final String[] TYPES = {"note", "video", "mate", "article", "subject"};
    private Backend backend;
    private FeedCommentListActivity activity;
    private ListView list;

    /** count comments on the visitor's targets (rid 0), ctime 1000 * (i + 1), and one on another role's. */
    private void open(int count) throws Exception {
        // The rid 5 comment is the newest of all, but the expected row counts leave it out, so
        // only rid 0 comments are listed.
        StringBuilder comments = new StringBuilder("{\"rid\":5,\"ctime\":99000,\"comment\":\"other\",\"keyPoint\":\"note_1\"}");
        for (int i = 0; i < count; i++) {
            // Comment i has ctime 1000 * (i + 1), reply name "Bob" only when i is even, and
            // keyPoint type_i. For example, i = 2 gives ctime 3000, no reply name and "mate_2".
            comments.append(",{\"rid\":0,\"ctime\":").append(1000 * (i + 1)).append(",\"comment\":\"c").append(i)
                    .append("\",\"nickName\":\"n").append(i).append("\",\"replyname\":").append(i % 2 == 0 ? "\"Bob\"" : "null")
                    .append(",\"ext\":\"e").append(i).append("\",\"keyPoint\":\"").append(TYPES[i % 5]).append("_").append(i).append("\"}");
        }
        backend = Robo.backend("{\"comments\":[" + comments + "]}");
        activity = Robolectric.buildActivity(FeedCommentListActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.info_list)).getRefreshableView();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private ListAdapter rows() {
        // The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter to add its header
        // and footer views, so the comment rows come from the wrapped adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private Comment row(int index) {
        return (Comment) rows().getItem(index);
    }

    private String title(int index) {
        return ((TextView) rows().getView(index, null, list).findViewById(R.id.tvArticleTitle)).getText().toString();
    }

    /** The text of the loading footer, where it shows. */
    private String footerText() {
        // Footers come after the header views and the comment rows. The first visible TextView
        // among them is the loading footer, and null means none is showing.
        for (int i = list.getHeaderViewsCount() + rows().getCount(); i < list.getAdapter().getCount(); i++) {
            View footer = list.getAdapter().getView(i, null, list);
            if (footer instanceof TextView && footer.getVisibility() == View.VISIBLE) {
                return ((TextView) footer).getText().toString();
            }
        }
        return null;
    }

    private Intent click(int index, boolean title) {
        // Positions in the list count the header views, so a row index has to be shifted before
        // performItemClick.
        int position = list.getHeaderViewsCount() + index;
        View view = rows().getView(index, null, list);
        if (title) {
            view.findViewById(R.id.tvArticleTitle).performClick();
        } else {
            list.performItemClick(view, position, position);
        }
        // Null means the tap opened nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheRolesNewestCommentsWithTheirTargets() throws Exception {
        open(25);
        // 25 comments fill a first page of 20.
        Robo.waitFor(() -> rows().getCount() == 20);
        assertEquals("c24", row(0).getComment());
        View first = rows().getView(0, null, list);
        assertEquals("n24", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // Row 0 is i = 24, the newest: it is even, so it gets the "回复 Bob : " prefix, and its type
        // is TYPES[4], so it shows "话题：".
        assertEquals("回复 Bob : c24", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("话题：e24", title(0));
        assertEquals("c23", ((TextView) rows().getView(1, null, list).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("原文：e23", title(1));
        assertEquals("视频：e21", title(3));
        // Row 1 is i = 23 (article), row 3 is i = 21 (video) and row 4 is i = 20 (note). Each
        // title is a type label followed by the comment's ext.
        assertEquals("游记：e20", title(4));
    }

    @Test
    public void pagesByTheLastCtimeUntilAShortPageAndRefreshReplaces() throws Exception {
        open(25);
        Robo.waitFor(() -> rows().getCount() == 20);
        // The next page starts after the last loaded ctime and returns the 5 older comments,
        // ending at c0 with ctime 1000.
        activity.onLastItemVisible();
        Robo.waitFor(() -> rows().getCount() == 25);
        assertEquals("c0", row(24).getComment());
        // A page shorter than 20 marks the end, and another scroll leaves the "no more" footer in
        // place.
        Robo.waitFor(() -> "没有更多了".equals(footerText()));
        activity.onLastItemVisible();
        assertEquals("没有更多了", footerText());
        // Refresh replaces the rows with the first 20 instead of adding to them.
        activity.onRefresh(null);
        Robo.waitFor(() -> rows().getCount() == 20);
        assertEquals("c24", row(0).getComment());
    }

    @Test
    public void aFailedPageKeepsTheRowsAndTheNextScrollRetries() throws Exception {
        open(25);
        Robo.waitFor(() -> rows().getCount() == 20);
        // With the backend stopped, the next page request fails.
        backend.stop();
        activity.onLastItemVisible();
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast appears while the loading footer still shows; the footer then hides
        // and the 20 rows stay.
        assertEquals("加载中…", footerText());
        Robo.waitFor(() -> footerText() == null);
        assertEquals(20, rows().getCount());
        // The new backend has a single comment with ctime 10, older than any loaded row, so the
        // retried page adds exactly one row.
        backend = Robo.backend("{\"comments\":[{\"rid\":0,\"ctime\":10,\"comment\":\"late\"}]}");
        activity.onLastItemVisible();
        Robo.waitFor(() -> rows().getCount() == 21);
        assertEquals("late", row(20).getComment());
    }

    @Test
    public void noCommentsShowsTheEmptyView() throws Exception {
        open(0);
        Robo.waitFor(() -> list.getEmptyView() != null);
        assertEquals("暂无评论", ((TextView) list.getEmptyView()).getText().toString());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        View empty = list.getEmptyView();
        View wrapper = (View) empty.getParent();
        Robo.waitFor(() -> empty.getHeight() > 0);
        assertTrue(empty.getHeight() < wrapper.getHeight() / 2);
        // The empty label is centred vertically in its parent, within 1 pixel, and takes less than
        // half of its height.
        assertEquals(wrapper.getHeight() / 2, empty.getTop() + empty.getHeight() / 2, 1);
    }

    @Test
    public void aTapOpensWhatTheKeyPointNames() throws Exception {
        open(5);
        Robo.waitFor(() -> rows().getCount() == 5);
        // Row 2 is i = 2, "mate_2": the id after the underscore goes into "id", load_type is 2,
        // and ext is the title.
        Intent mate = click(2, false);
        assertEquals(ComCommentActivity.class.getName(), mate.getComponent().getClassName());
        assertEquals("2", mate.getStringExtra("id"));
        assertEquals(2, mate.getIntExtra("load_type", 0));
        assertEquals("e2", mate.getStringExtra("extra_title"));
        // Row 4 is i = 0, "note_0", which gives load_type 1.
        assertEquals(1, click(4, false).getIntExtra("load_type", 0));
        Intent video = click(3, false);
        assertEquals(VideoPlayNewVersionActivity.class.getName(), video.getComponent().getClassName());
        // Row 3 is i = 1, "video_1", which opens the video screen with the id as room_number.
        assertEquals("1", video.getStringExtra("room_number"));
        // Row 1 is i = 3, "article_3", and tapping it opens nothing.
        assertEquals(null, click(1, false));
        // Tapping the title of a note opens the detail screen instead of the comment screen.
        Intent note = click(4, true);
        assertEquals(OutdoorsDetailActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("0", note.getStringExtra("id"));
        assertEquals(VideoPlayNewVersionActivity.class.getName(), click(3, true).getComponent().getClassName());
    }
}
