/*
 * Lists the comments fetched for the current user's role in a pull-to-refresh list, one page at a
 * time, and opens the item each comment points to. loadFeedComment sends one request keyed by a
 * creation time: 0 for the first page, otherwise the ctime of the last loaded comment. The
 * response replaces or extends commentList depending on isRefresh, and the footer state decides
 * whether reaching the bottom asks for more. Row labels and both click handlers read the comment's
 * keyPoint, a "type_id" string, to name the target and choose the screen to start.
 */
package com.zenvolio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.ComCommentActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.feed.ComponentCommentGetbyRidParam;
import com.zenvolio.core.network.restful.api.request.feed.ComponentCommentGetbyRidResponse;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;
import com.zenvolio.core.view.LoadingFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FeedCommentListActivity extends AppBarActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView listView;
    /**
     * Written only by the response handler: replaced on refresh, appended to otherwise. The
     * adapter reads it directly and treats null as empty.
     */
    private List<Comment> commentList;
    private LoadingFooter loadingFooter;
    /**
     * Stays true until a successful response has been applied, so the first page and every
     * pull-to-refresh replace the list while later pages append. A failed first load leaves it
     * true, so the next load still replaces.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenvolio.app3030.R.layout.fragment_common_list_info);
        setAppBarTitle("评论");
        initView();
        // Time 0 requests the newest page.
        loadFeedComment(0);
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(com.zenvolio.app3030.R.id.info_list);
        loadingFooter = new LoadingFooter(this);
        listView.getRefreshableView().addFooterView(loadingFooter.getView());
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        // commentAdapter is a field initializer, so it already exists when onCreate reaches this
        // call.
        listView.setAdapter(commentAdapter);
    }

    /**
     * 获取评论列表
     */
    private void loadFeedComment(long time) {
        ComponentCommentGetbyRidParam params = new ComponentCommentGetbyRidParam(BaseApplication.getAccessToken());
        params.setApiCtime(time);
        // bindIid comes from the base class; the request is scoped to that role's id.
        params.setApiRid(BaseApplication.getCurrentUserRole(bindIid).getId());
        ApiRequest request = new ApiRequest<ComponentCommentGetbyRidResponse>(params,
                new MyResponseListener<ComponentCommentGetbyRidResponse>(this) {
                    @Override
                    public void onResponse(ComponentCommentGetbyRidResponse response) {
                        super.onResponse(response);
                        // Every successful response installs the empty view and ends the pull
                        // animation before its contents are checked.
                        setEmptyView();
                        listView.onRefreshComplete();
                        if (response.isSuccess()) {
                            if (response.getComments() != null) {
                                // A page shorter than 20 is taken as the last one. For example, 12
                                // comments set TheEnd, so onLastItemVisible stops paging; exactly
                                // 20 set Idle, and the next bottom reach requests another page.
                                if (response.getComments().size() < 20) {
                                    loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                                } else {
                                    loadingFooter.setState(LoadingFooter.State.Idle);
                                }
                                if (isRefresh) {
                                    commentList = response.getComments();
                                } else {
                                    // A load-more that arrives before any list exists simply takes
                                    // the page as the list.
                                    if (commentList != null) {
                                        commentList.addAll(response.getComments());
                                    } else {
                                        commentList = response.getComments();
                                    }
                                }
                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // On refresh, a null comment list means nothing remains, so stale
                                // rows are cleared. On load-more, the rows already shown are kept.
                                if (isRefresh && commentList != null) {
                                    commentList.clear();
                                    commentAdapter.notifyDataSetChanged();
                                }
                                loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                            }
                            // Only a successful response switches later loads to append mode.
                            isRefresh = false;
                        } else {
                            // Idle keeps paging open, so the next bottom reach retries.
                            loadingFooter.setState(LoadingFooter.State.Idle);
                        }
                    }
                }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setEmptyView();
                listView.onRefreshComplete();
                // Errors also reset the footer to Idle, which lets scrolling retry the same page.
                loadingFooter.setState(LoadingFooter.State.Idle, 500);
            }
        });
        executeRequest(request, false);
    }

    private void setEmptyView() {
        // The null check makes repeated responses add the empty view to the list's parent only
        // once.
        if (listView.getRefreshableView().getEmptyView() == null) {
            View emptyView = EmptyListLayoutUtils.getEmptyView(layoutInflater, com.zenvolio.app3030.R.drawable.empty_ic_comment, "暂无评论");
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long _id) {
        Comment comment = (Comment) parent.getItemAtPosition(position);
        // 加载更多的底部视图没有对应的评论
        if (comment == null) {
            return;
        }
        String keyPoint = comment.getKeyPoint();
        if (!TextUtils.isEmpty(keyPoint)) {
            // Splits on "_": "note_42" gives type "note" and id "42". A keyPoint with no
            // underscore yields one part and is ignored.
            String[] splits = keyPoint.split("_");
            if (splits.length > 1) {
                String type = splits[0];
                String id = splits[1];
                switch (type) {
                    case "mate":
                        // Mate and note comments open the same comment screen and are told apart
                        // by load_type 2 and 1.
                        Intent intentMate = new Intent(this, ComCommentActivity.class);
                        intentMate.putExtra("id", id);
                        intentMate.putExtra("extra_title", comment.getExt());
                        intentMate.putExtra("load_type", 2);
                        startActivity(intentMate);
                        break;
                    // Taps on article and subject comments open nothing.
                    case "article"://资讯
                        break;
                    case "note"://游记评论
                        Intent intentNote = new Intent(this, ComCommentActivity.class);
                        intentNote.putExtra("id", id);
                        intentNote.putExtra("extra_title", comment.getExt());
                        intentNote.putExtra("load_type", 1);
                        startActivity(intentNote);
                        break;
                    case "video":
                        Intent intentVideo = new Intent(this, VideoPlayNewVersionActivity.class);
                        // The room number is the keyPoint with every "video_" removed. Unlike id,
                        // it keeps any later underscore parts: "video_a_b" gives "a_b".
                        intentVideo.putExtra("room_number", keyPoint.replace("video_", ""));
                        startActivity(intentVideo);
                        break;
                    case "subject":
                        break;
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the next response as a replacement and restarts from time 0.
        isRefresh = true;
        loadFeedComment(0);
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while the footer shows Loading or TheEnd, so scrolling starts no second page
        // request while one is pending or after the last page.
        if (loadingFooter.getState() != LoadingFooter.State.Loading && loadingFooter.getState() != LoadingFooter.State.TheEnd) {
            loadingFooter.setState(LoadingFooter.State.Loading);
            // With nothing loaded yet, the first page is fetched; otherwise paging continues from
            // the ctime of the last comment shown.
            if (commentList == null || commentList.isEmpty()) {
                loadFeedComment(0);
            } else {
                loadFeedComment(commentList.get(commentList.size() - 1).getCtime());
            }
        }
    }

    //评论列表适配器
    private BaseAdapter commentAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list shows zero rows.
            return commentList != null ? commentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, and BaseAdapter's default hasStableIds is false.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A fresh row is inflated without a parent; recycled rows arrive with their Holder
                // already in the tag.
                convertView = layoutInflater.inflate(R.layout.list_item_me_feed_comment, null);
            }
            Holder holder = getViewHolder(convertView);
            Comment comment = commentList.get(position);
            //加载图片
            Glide.with(FeedCommentListActivity.this).load(comment.getImgPath())
                    .placeholder(com.zenvolio.app3030.R.drawable.placeholder_circle_head_image_small)
                    .centerCrop()
                    .bitmapTransform(new CircleCropTransformation(FeedCommentListActivity.this))
                    .into(holder.avatarIv);
            //设置内容
            if (TextUtils.isEmpty(comment.getReplyname())) {
                holder.contentTv.setText(comment.getComment());
            } else {
                holder.contentTv.setText("回复 " + comment.getReplyname() + " : " + comment.getComment());
            }
            holder.nameTv.setText(comment.getNickName());
            // The creation time is formatted by CommonDateUtils for display.
            holder.dateTv.setText(CommonDateUtils.getArticleComment(comment.getCtime()));

            //评论对象
            String keyPoint = comment.getKeyPoint();
            // The label depends on the keyPoint type. Unknown types, and keyPoints without an
            // underscore, fall back to the 原文 prefix; an empty keyPoint clears the label so a
            // recycled row shows none.
            if (!TextUtils.isEmpty(keyPoint)) {
                String[] splits = keyPoint.split("_");
                if (splits.length > 1) {
                    String type = splits[0];
                    switch (type) {
                        case "article"://资讯
                            holder.articleTitleTv.setText("原文：" + comment.getExt());
                            break;
                        case "note"://游记评论
                            holder.articleTitleTv.setText(getString(com.zenvolio.app3030.R.string.company_note_name) + "：" + comment.getExt());
                            break;
                        case "video":
                            holder.articleTitleTv.setText("视频：" + comment.getExt());
                            break;
                        case "subject":
                            holder.articleTitleTv.setText("话题：" + comment.getExt());
                            break;
                        default:
                            holder.articleTitleTv.setText("原文：" + comment.getExt());
                            break;
                    }
                } else {
                    holder.articleTitleTv.setText("原文：" + comment.getExt());
                }
            } else {
                holder.articleTitleTv.setText("");
            }

            // The comment travels on the title view's tag so the shared articleTitleClickListener
            // knows which row was tapped.
            holder.articleTitleTv.setTag(comment);
            holder.articleTitleTv.setOnClickListener(articleTitleClickListener);

            return convertView;
        }
    };

    private Holder getViewHolder(View view) {
        // The first bind stores a Holder in the row's tag, and later binds of the same recycled
        // view reuse its child lookups.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the five child views of a comment row so findViewById runs once per inflated row.
     */
    private static class Holder {
        TextView nameTv;
        TextView dateTv;
        ImageView avatarIv;
        TextView contentTv;
        TextView articleTitleTv;

        public Holder(View view) {
            nameTv = (TextView) view.findViewById(com.zenvolio.app3030.R.id.tvName);
            dateTv = (TextView) view.findViewById(com.zenvolio.app3030.R.id.tvDate);
            avatarIv = (ImageView) view.findViewById(com.zenvolio.app3030.R.id.ivAvatar);
            contentTv = (TextView) view.findViewById(com.zenvolio.app3030.R.id.tvContent);
            articleTitleTv = (TextView) view.findViewById(R.id.tvArticleTitle);
        }
    }

    private View.OnClickListener articleTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only on views that getView tagged with a Comment.
            if (v.getTag() != null && v.getTag() instanceof Comment) {
                Comment comment = (Comment) v.getTag();
                String keyPoint = comment.getKeyPoint();
                if (!TextUtils.isEmpty(keyPoint)) {
                    String[] splits = keyPoint.split("_");
                    if (splits.length > 1) {
                        String type = splits[0];
                        String id = splits[1];
                        // Title taps open the video player for videos, or OutdoorsDetailActivity
                        // with the id and title for notes. A row tap on a note opens
                        // ComCommentActivity instead, and title taps on other types do nothing.
                        if (type.equals("video")) {
                            Intent intentVideo = new Intent(FeedCommentListActivity.this, VideoPlayNewVersionActivity.class);
                            intentVideo.putExtra("room_number", keyPoint.replace("video_", ""));
                            startActivity(intentVideo);
                        } else if (type.equals("note")) {
                            OutdoorsDetailActivity.start(FeedCommentListActivity.this, 1, id, comment.getExt(), 0);
                        }
                    }
                }
            }
        }
    };
}
