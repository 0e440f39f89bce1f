/*
 * Every comment is filed under the key point built from the live_id argument, so loading and
 * posting both derive it from getArguments(). onCreateView wires the list, the input and the emoji
 * panel, then loads the comments. A successful post clears the input and reloads the whole list.
 * setLiveInfo and hideCheckBox touch views, so both need onCreateView to have run first.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/** The comments of the live of the argument "live_id" (key point "live_<id>"), with an input and an emoji panel. */
public class CommentListFragment extends SuperFragment {

    private LiveInfo liveInfo;
    private ArrayAdapter<String> adapter;
    private EmojiconEditText commentEt;
    private CheckBox askCb;

    /**
     * Built fresh on each call from the arguments, so loading and posting always agree. For
     * example, live_id 42 gives live_42.
     */
    private String keyPoint() {
        return "live_" + getArguments().getLong("live_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_comment, container, false);
        // Starts empty; each load replaces its whole contents.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) rootView.findViewById(R.id.lv)).setAdapter(adapter);
        commentEt = (EmojiconEditText) rootView.findViewById(R.id.commentEt);
        askCb = (CheckBox) rootView.findViewById(R.id.askCb);
        rootView.findViewById(R.id.commentSendTv).setOnClickListener(this);
        rootView.findViewById(R.id.emojiTv).setOnClickListener(this);
        // The emoji panel is a child fragment placed in emojiLayout, whose visibility the emoji
        // button toggles.
        getChildFragmentManager().beginTransaction().replace(R.id.emojiLayout, new EmojiconsFragment()).commit();
        loadComments();
        return rootView;
    }

    private void loadComments() {
        ComponentCommentGetParam param = new ComponentCommentGetParam(BaseApplication.getAccessToken());
        param.setApiKeyPoint(keyPoint());
        param.setApiCtime(0);
        param.setLt(true);
        // Only one page of up to 20 comments is requested, and every reload asks for the same
        // page.
        param.setPageSize(20);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<ComponentCommentGetResponse>(activity, false) {
            @Override
            public void onResponse(ComponentCommentGetResponse response) {
                super.onResponse(response);
                // A failed or empty reply leaves the previous rows on screen.
                if (response.isSuccess() && response.getComments() != null) {
                    List<String> rows = new ArrayList<>();
                    for (Comment comment : response.getComments()) {
                        // A comment whose subKeyPoint is "1" is an ask and gets a prefix. Then
                        // come the nickname and the text, joined by a full-width colon.
                        rows.add(("1".equals(comment.getSubKeyPoint()) ? "[问] " : "") + comment.getNickName() + "：" + comment.getComment());
                    }
                    // clear and then addAll replace the whole list. ArrayAdapter notifies the
                    // ListView after each call.
                    adapter.clear();
                    adapter.addAll(rows);
                }
            }
        }, new MyResponseErrorListener(activity, false)), false);
    }

    /** Posts a comment ("1" as subKeyPoint marks an ask), then shows the list again. */
    public void addComment(String text, String replyName, long replyCid, long replyRid, String subKeyPoint) {
        // The bound interest id picks which of the user's roles posts, and that role supplies rid,
        // nickname and image.
        long iid = activity.getBindIid();
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl("component/comment/add");
        param.setResponseClazz(BaseResponse.class);
        param.putParam("keyPoint", keyPoint());
        param.putParam("subKeyPoint", subKeyPoint);
        param.putParam("comment", text);
        // Reply fields are sent as given. onClick passes an empty name and 0 ids for a top-level
        // comment.
        param.putParam("replyname", replyName);
        param.putParam("replyCid", replyCid);
        param.putParam("replyRid", replyRid);
        param.putParam("rid", AppApplication.getCurrentUserRole(iid).getId());
        param.putParam("nickName", AppApplication.getCurrentUserRole(iid).getNickname());
        param.putParam("imgPath", AppApplication.getCurrentUserRole(iid).getImgPath());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<BaseResponse>(activity) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(activity, "评论成功");
                    // The input is cleared only after the server accepts the comment, so a failed
                    // post keeps the text.
                    commentEt.getText().clear();
                    loadComments();
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    public void hideCheckBox() {
        // Needs onCreateView to have run, since askCb is set there. A hidden box is still read by
        // onClick.
        askCb.setVisibility(View.GONE);
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        // Reads rootView, so this works only after onCreateView.
        this.liveInfo = liveInfo;
        ((TextView) rootView.findViewById(R.id.panelTitleTv)).setText(liveInfo.getTitle() + " · 评论");
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts into commentEt, so the emoji goes out with the next send.
        EmojiconsFragment.input(commentEt, emojicon);
    }

    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(commentEt);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emojiTv) {
            View emoji = rootView.findViewById(R.id.emojiLayout);
            // Switches the panel between shown and gone.
            emoji.setVisibility(emoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.commentSendTv && commentEt.getText().length() > 0) {
            // Empty input sends nothing. A checked ask box marks the comment with subKeyPoint "1";
            // otherwise it is null.
            addComment(commentEt.getText().toString(), "", 0, 0, askCb.isChecked() ? "1" : null);
        }
    }
}
