/*
 * Shows the entries of one live session, chosen by the "id" extra, in a RecyclerView. It lets the
 * user publish text, image, audio, video, video-live and recommendation entries, comment,
 * favourite, share, and pay a reward to an entry's sender. getLiveInfo runs first, and its first
 * success creates the adapter over the shared list, loads the first batch and starts a 5-second
 * Timer that polls for new entries and the latest three comments. The scroll listener, the jump
 * buttons, the anchor filter, the timer and publishLiveItem all share the paging state (list,
 * firstTime, lastTime, loadType, hasPrePage, hasNextPage, isLoading), and getLiveItemList lets
 * only one list request run at a time. Media go up through OSSManager, and the returned remote
 * paths are wrapped in JSON and sent through publishLiveItem. A reward creates an order on the
 * server and then hands off to the pay utility, whose result comes back through call or, if it
 * does not, through the fallback in onResume.
 */
package com.zenvolio.app.module.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.adapter.LiveItemListAdapter;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app.module.live.bean.response.LiveGetResponse;
import com.zenvolio.app.module.live.bean.response.LiveItemListResponse;
import com.zenvolio.app.module.live.fragment.CommentListFragment;
import com.zenvolio.app.module.live.fragment.RecommendFragment;
import com.zenvolio.app.module.live.view.LiveContentPublishPop;
import com.zenvolio.app.module.live.view.LiveContentRewardPop;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app.network.restful.api.request.order.PayOrderCreateResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.view.AudioRecordPopWindow;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.bean.BusinessItem;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.TextDialog;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconBaseFragment;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayCallback so the pay utility can report the reward result to call. The two emoji
 * listener interfaces let emoji picks reach the comment panel's fragment while that panel is open.
 */
public class LiveContentListActivity extends AppBarActivity implements PayCallback
        ,EmojiconBaseFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{

    private RecyclerView recyclerView;
    /**
     * Created by startTimer after the first successful info load and cancelled in onDestroy. Its
     * LoadTask ticks every 5000 ms.
     */
    private Timer timer;
    public View rlBottom;
    /**
     * Holds the publish icons that initMoreView builds. Its visibility also decides, in the send
     * handler, whether typed text is published as an entry or sent as a comment.
     */
    private LinearLayout moreView;
    /**
     * When checked, a comment is sent with the flag "1". setBulleImg checks for that same value to
     * put the question icon on a bullet line.
     */
    private CheckBox checkbox;

    private TextView sendBtn;
    private EmojiconEditText editTextContent;
    private TextView tvComment;
    private TextView tvRecommend;
    private TextView tvFavorite;
    private View scrollView;
    private LinearLayout llManager;
    private View commentLayout;
    /**
     * Built in onCreate with the live id in its arguments. It receives liveInfo after each info
     * load and does the work of adding comments and taking emoji input.
     */
    private CommentListFragment commentListFragment;
    private View recommendLayout;
    private RecommendFragment recommendFragment;

    /**
     * Live session id from the "id" extra, or 0 if the extra is missing. It goes with the info,
     * list and publish requests and keys the comment query as "live_" plus the id.
     */
    private long id;

    /**
     * lastTime and firstTime hold the create times of the last and first entries in list and are
     * recomputed after every list response. getLiveItemList sends lastTime for loadType 1 and
     * firstTime for loadType 2. A lastTime of 0 makes the next successful response replace list
     * instead of extending it.
     */
    private long lastTime=0;
    private long firstTime=0;
    /**
     * 从上到下拉属于1，从下到上拉属于2
     */
    private int loadType=1;

    /**
     * Null until getLiveInfo succeeds. getLiveItemList does nothing while it is null, and several
     * click cases check it before use.
     */
    private LiveInfo liveInfo;
    /**
     * Created once over this same list instance, so list has to be changed in place; the adapter
     * keeps reading the instance it was given.
     */
    private LiveItemListAdapter adapter;
    private List<LiveItem> list=new ArrayList<>();
    /**
     * Whether a top-end fetch (loadType 2) may still bring entries to put before the first one. It
     * starts true and is cleared before each such fetch. A response of 10 or more entries sets it
     * true again, and publishLiveItem and getLiveItemListByAnchor also set it true.
     */
    private boolean hasPrePage = true;
    /**
     * Bottom-end counterpart. It stays false until a loadType 1 response brings at least 10
     * entries, so reaching the bottom after a short batch sets isLoadNew instead of fetching.
     */
    private boolean hasNextPage;
    /**
     * Set when getLiveItemList sends a request and cleared on both the response and the error, so
     * at most one list request is in flight.
     */
    private boolean isLoading;

    private LinearLayoutManager linearLayoutManager;

    /**
     * ivBefore and ivAfter are the jump buttons. They appear while list holds 10 or more entries
     * and a scroll happens, and are hidden after a quiet spell of more than 4 seconds.
     */
    private ImageView ivBefore;
    private ImageView ivAfter;

    private ImageView ivAddContent;
    /**
     * Time of the latest onScrolled call. Each delayed runnable compares the clock against it, so
     * only a real pause in scrolling hides the jump buttons.
     */
    private long currentMoveTime;
    private View bulletContentLl;

    /**
     * Built with the activity, so its runnables run on the main thread. It drives the delay for
     * hiding the jump buttons and the payment fallback in onResume.
     */
    private Handler handler=new Handler();
    /**
     * The anchor-bar icon now drawn in colour. showAnchors sets it to the "all" icon, and the icon
     * click handlers swap it.
     */
    private ImageView currentIv;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Registered in onCreate and unregistered in onDestroy. When a local broadcast with this
     * action arrives, its room number, cover and title are published as a type 5 entry through
     * publishVideoLive.
     */
    private BroadcastReceiver commonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE".equals(action)) {
                String roomNumber=intent.getStringExtra("video_live_room_number");
                String cover=intent.getStringExtra("extra_image_url");
                String title=intent.getStringExtra("extra_title");
                publishVideoLive(cover,roomNumber,title);
            }
        }
    };

    /**
     * Set when a downward scroll ends on the last row and no next batch is known; LoadTask then
     * polls with loadType 1. Every onScrolled call clears it first, so polling stops once the user
     * scrolls again without ending at the bottom.
     */
    private boolean isLoadNew=false;


    /**
     * The steps run in this order: register the receiver, build views, fragments and the scroll
     * listener, read the live id, and call getLiveInfo last. The comment fragment needs the id in
     * its arguments before it is built, and all list loading waits for the info response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager= LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE");
        mLocalBroadcastManager.registerReceiver(commonBroadcastReceiver, intentFilter);

        setContentView(R.layout.activity_live_content_list);
        // An empty listener still makes the bar clickable, so taps on it are consumed by the bar
        // and not passed to views behind it.
        findViewById(R.id.llBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        checkbox = (CheckBox)findViewById(R.id.checkbox);
        recommendLayout=findViewById(R.id.recommendLayout);

        // The recommendation panel's fragment. show() later gives it liveInfo and the parsed list,
        // and updateRecommends refreshes it after each server change.
        recommendFragment=new RecommendFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.recommendLayout,recommendFragment)
                .commit();

        llManager = (LinearLayout)findViewById(R.id.llManager);
        scrollView = findViewById(R.id.scrollView);

        ivBefore=(ImageView)findViewById(R.id.ivBefore);
        ivBefore.setOnClickListener(this);
        ivAfter=(ImageView)findViewById(R.id.ivAfter);
        ivAfter.setOnClickListener(this);

        ivAddContent=(ImageView)findViewById(R.id.ivAddContent);
        ivAddContent.setOnClickListener(this);
        tvComment=(TextView)findViewById(R.id.tvComment);
        tvComment.setOnClickListener(this);
        tvFavorite=(TextView)findViewById(R.id.tvFavorite);
        tvFavorite.setOnClickListener(this);
        tvRecommend=(TextView)findViewById(R.id.tvRecommend);
        tvRecommend.setOnClickListener(this);
        commentLayout=findViewById(R.id.commentLayout);
        bulletContentLl = findViewById(R.id.bulletContentLl);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Decoration spacing is derived from this dimension; see SpacesItemDecoration for how each
        // side is split.
        SpacesItemDecoration decoration=new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_14));
        recyclerView.addItemDecoration(decoration);
        // Must run after setContentView and before anything touches moreView, sendBtn or
        // editTextContent. It also attaches the click listeners for the icons that initMoreView
        // builds in code.
        initBottomView();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e(TAG,"onScrolled");
                // Only for a type 2 live that lists anchors: scrolling down fades the anchor bar
                // out and scrolling up fades it back in. hideOrShowView returns early when the bar
                // is already in the asked-for state.
                if(liveInfo.getType()==2 && !TextUtils.isEmpty(liveInfo.getAnchors())){
                    if(dy>0){
                        //向下滑，隐藏
                        hideOrShowView(false);
                    }else{
                        //向上滑，显示
                        hideOrShowView(true);
                    }
                }

                // Adapter positions of the visible rows, used to tell whether this scroll reached
                // the last row or row 0.
                int lastItem=linearLayoutManager.findLastVisibleItemPosition();
                int firstItem=linearLayoutManager.findFirstVisibleItemPosition();
                // Cleared on every scroll, so the timer only keeps polling while the user rests at
                // the bottom. The branch below sets it again when this scroll ended there with no
                // next batch known.
                isLoadNew=false;
                // 判断是否滚动到底部，并且是向下滚动，并且可以加载新的数据
                // While a batch loads, reaching either end changes no paging state: a new request
                // would be skipped, and loadType still tells where the batch in flight goes.
                if (dy > 0  && lastItem == adapter.getItemCount() - 1 && !isLoading) {
                    // hasNextPage is cleared before the request so a second bottom hit cannot ask
                    // again. It comes back only if the response holds a full batch of 10 or more.
                    if(hasNextPage){
                        hasNextPage = false;
                        loadType=1;
                        getLiveItemList();
                    }else{
                        isLoadNew=true;
                    }
                }else if (dy < 0 && firstItem==0 && hasPrePage && !isLoading) {
                    // Upward scroll at row 0: hasPrePage is cleared so repeated hits send one
                    // request, and loadType 2 makes the response go in front of the current first
                    // entry.
                    hasPrePage=false;
                    loadType=2;
                    getLiveItemList();
                }

                // For example, with 9 entries the buttons keep their current visibility; with 10
                // or more, each scroll shows them again.
                if(list.size()>=10){
                    ivAfter.setVisibility(View.VISIBLE);
                    ivBefore.setVisibility(View.VISIBLE);
                }
                currentMoveTime=System.currentTimeMillis();
                // Each scroll posts a check 5000 ms ahead, and the check hides the buttons only if
                // more than 4000 ms have passed since the latest scroll. Scrolls at t=0 and
                // t=2000: the check at t=5000 sees a gap of 3000 and does nothing; the check at
                // t=7000 sees 5000 and hides them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(System.currentTimeMillis()-currentMoveTime>4000){
                            ivAfter.setVisibility(View.GONE);
                            ivBefore.setVisibility(View.GONE);
                        }
                    }
                },5000);
            }
        });

        // Read here, after the listeners are set up but before the comment fragment and
        // getLiveInfo, which both need it.
        id = getIntent().getLongExtra("id", 0);

        commentListFragment=new CommentListFragment();
        Bundle bundle=new Bundle();
        bundle.putLong("live_id",id);
        commentListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.commentLayout,commentListFragment)
                .commit();

        // All list loading and the timer start from this response; nothing is fetched for list
        // before it succeeds.
        getLiveInfo();
    }
    /**
     * Finds the bottom input views and builds the publish icons before setListeners looks any of
     * them up by id.
     */
    private void initBottomView() {
        moreView = (LinearLayout) findViewById(R.id.more_view);
        initMoreView();
        sendBtn = (TextView) findViewById(R.id.send_iv);
        rlBottom = findViewById(R.id.rl_bottom);
        editTextContent = (EmojiconEditText) findViewById(R.id.et_sendmessage);
        setListeners();
    }

    /**
     * Builds the publish icons in code and gives each one the id from ids, which is how
     * setListeners can find them later. A new horizontal row starts every 6 icons (i % 6 == 0), so
     * these 6 ids make one row, and each id is paired with its own selector drawable.
     */
    private void initMoreView() {
        int[] ids = {R.id.tvVoice, R.id.ivEdit, R.id.tvChoosePhoto, R.id.tvVideo,R.id.tvVideoLive,R.id.ivRecommend};
        LinearLayout ll = null;
        for (int i = 0; i < ids.length; i++) {
            if (i % 6 == 0) {
                ll = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                moreView.addView(ll, layoutParams);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setPadding(getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing),
                        getResources().getDimensionPixelOffset(R.dimen.homeHeadCoverSpacing),
                        getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing),
                        getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing));
            }

            if (ids[i] == R.id.ivEdit) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_text_selector, ll);
            } else if (ids[i] == R.id.tvChoosePhoto) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_img_selector, ll);
            }else if (ids[i]==R.id.tvVideo) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_video_selector, ll);
            } else if (ids[i]==R.id.tvVideoLive) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_videolive_selector, ll);}
            else if (ids[i] == R.id.ivRecommend) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_recommend_selector, ll);
            }else if (ids[i] == R.id.tvVoice) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_voice_selector, ll);
            }
        }
    }

    /**
     * The "1" flag is the value the send handler puts on a comment when the checkbox is checked.
     * Any other value, including empty, clears the left drawable so a reused line does not keep a
     * stale icon.
     */
    private void setBulleImg(Comment item, TextView tvBullet) {
        if(!TextUtils.isEmpty(item.getSubKeyPoint()) && item.getSubKeyPoint().equals("1")){
            tvBullet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_chat_icon_barrage_ask,0,0,0);
        }else {
            tvBullet.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * All three bullet lines are hidden first, then up to three are shown. Index 0 fills
     * bulletLayout2, index 1 fills bulletLayout1 and index 2 fills bulletLayout, so a list of one
     * leaves only bulletLayout2 visible. A null list leaves all three hidden. getComments asks for
     * a page of 3.
     */
    private void initBulletContent(List<Comment> commentList) {
        findViewById(R.id.bulletLayout2).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout1).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout).setVisibility(View.INVISIBLE);
        if(commentList!=null){
            if(commentList.size()>0){
                findViewById(R.id.bulletLayout2).setVisibility(View.VISIBLE);
                CircleImageView ivHeader2=(CircleImageView)findViewById(R.id.ivHeader2);
                TextView tvBullet2=(TextView)findViewById(R.id.tvBullet2);
                Comment item =commentList.get(0);
                tvBullet2.setText(item.getComment());
                setBulleImg(item, tvBullet2);
                Glide.with(this).load(BaseUtils.transformImageUrl(item.getImgPath(), 24, 24))
                        .bitmapTransform(new CircleCropTransformation(this)).into(ivHeader2);
            }
            if(commentList.size()>1){
                findViewById(R.id.bulletLayout1).setVisibility(View.VISIBLE);
                CircleImageView ivHeader1=(CircleImageView)findViewById(R.id.ivHeader1);
                TextView tvBullet1=(TextView)findViewById(R.id.tvBullet1);
                Comment item =commentList.get(1);
                tvBullet1.setText(item.getComment());
                setBulleImg(item, tvBullet1);
                Glide.with(this).load(BaseUtils.transformImageUrl(item.getImgPath(), 24, 24))
                        .bitmapTransform(new CircleCropTransformation(this)).into(ivHeader1);
            }
            if(commentList.size()>2){
                findViewById(R.id.bulletLayout).setVisibility(View.VISIBLE);
                CircleImageView ivHeader=(CircleImageView)findViewById(R.id.ivHeader3);
                TextView tvBullet=(TextView)findViewById(R.id.tvBullet);
                Comment item =commentList.get(2);
                tvBullet.setText(item.getComment());
                setBulleImg(item, tvBullet);
                Glide.with(this).load(BaseUtils.transformImageUrl(item.getImgPath(), 24, 24))
                        .bitmapTransform(new CircleCropTransformation(this)).into(ivHeader);
            }
        }

    }

    /**
     * The inflated root is cast to ImageView, so the item layout's root must be an ImageView.
     * Width 0 with weight 1 shares the row equally among the icons. The id is set after inflating
     * so findViewById can reach the view later.
     */
    private void addMenuItem(int id, int drawableResouce, LinearLayout ll) {
        View v = getLayoutInflater().inflate(R.layout.live_list_item_menu, null);
        ImageView imageView = (ImageView) v;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        ll.addView(v, layoutParams);
        imageView.setId(id);
        imageView.setImageResource(drawableResouce);
    }

    /**
     * The ids looked up here include those that addMenuItem assigned, so this must run after
     * initMoreView.
     */
    private void setListeners() {
        editTextContent.setOnClickListener(this);
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendBtn.setOnClickListener(this);
        findViewById(R.id.ivComment).setOnClickListener(this);
        findViewById(R.id.bulletIv).setOnClickListener(this);
        findViewById(R.id.tvChoosePhoto).setOnClickListener(this);
        findViewById(R.id.tvVideo).setOnClickListener(this);
        findViewById(R.id.tvVideoLive).setOnClickListener(this);
        findViewById(R.id.ivRecommend).setOnClickListener(this);
        findViewById(R.id.tvVoice).setOnClickListener(this);
        findViewById(R.id.ivEdit).setOnClickListener(this);
        findViewById(R.id.recommend_img).setOnClickListener(this);
    }

    /**
     * Fades the anchor bar (scrollView) in or out over 200 ms. Visibility changes only in
     * onAnimationEnd, so while a fade-out runs the bar still reports VISIBLE.
     */
    private void hideOrShowView(final boolean isShow){
        AlphaAnimation alphaAnimation=null;
        if(isShow){
            if(scrollView.getVisibility()==View.VISIBLE){
                return;
            }
            alphaAnimation=new AlphaAnimation(0,1f);
        }else{
            if(scrollView.getVisibility()==View.GONE){
                return;
            }
            alphaAnimation=new AlphaAnimation(1f,0);
        }
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isShow){
                    if(scrollView.getVisibility()==View.GONE){
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(scrollView.getVisibility()==View.VISIBLE){
                        scrollView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alphaAnimation.setDuration(200);
        // Keeps the end alpha after the animation, so a faded-out bar stays transparent until the
        // next fade-in starts from 0.
        alphaAnimation.setFillAfter(true);
        scrollView.startAnimation(alphaAnimation);
    }


    /**
     * Loads the avatar as a circle-cropped bitmap sized through transformImageUrl(41, 41) and
     * draws it greyscale. showAnchors uses this for every anchor that is not selected.
     */
    private void showBlackWhiteImg(final ImageView iv, String img){
        Glide.with(this).load(BaseUtils.transformImageUrl(img,41,41))
                .asBitmap().placeholder(R.drawable.placeholder_avatar126)
                .transform(new CircleCropTransformation(this)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                iv.setImageBitmap(convertToBlackWhite(resource));
            }
        });
    }

    /**
     * Same load as showBlackWhiteImg but draws the bitmap unchanged, for the anchor that is now
     * selected.
     */
    private void showNormalImg(final ImageView iv, String img){
        Glide.with(this).load(BaseUtils.transformImageUrl(img,41,41))
                .asBitmap().placeholder(R.drawable.placeholder_avatar126)
                .transform(new CircleCropTransformation(this)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                iv.setImageBitmap(resource);
            }
        });
    }


    /**
     * 转换图片成灰色
     *
     * @param bmp 位图
     * @return 灰色位图
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every output pixel is forced fully opaque, whatever alpha the source pixel had.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                // Each pixel is read as ARGB, and the red, green and blue bytes are masked out and
                // shifted down to 0..255.
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // Weights 0.3 + 0.59 + 0.11 add up to 1, so grey stays in 0..255. Example: red
                // 200, green 100, blue 50 gives 60 + 59 + 5.5 = 124.5, truncated to 124, and that
                // one value is written into all three channels.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 stores no alpha, which matches the opaque pixels built above.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        // ThumbnailUtils.extractThumbnail scales and center-crops to exactly 380 by 460, so the
        // greyscale bitmap comes back at that size whatever the input size was.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, 380, 460);
        return resizeBmp;
    }

    /**
     * Shows the anchor bar and pads the list 56 dp at the top so the first row is not hidden under
     * it. The bar is built only once: later calls, for example after the settings screen returns
     * and show() runs again, stop at the child-count check.
     */
    public void showAnchors(){
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setPadding(0,DeviceUtils.dip2px(56),0,0);
        if(llManager.getChildCount()>0){
            return;
        }
        llManager.removeAllViews();
        if (liveInfo != null && liveInfo.getType()==2 && !TextUtils.isEmpty(liveInfo.getAnchors())) {
            try {
                // anchors is a JSON array of objects, each read here for its "rid" and "img"
                // fields. A parse error stops the build and is only logged, so the bar may then
                // hold only the avatars added so far, without the "all" icon.
                JSONArray jsonArray=new JSONArray(liveInfo.getAnchors());
                for(int i=0;i<jsonArray.length();i++){
                    final long rid = jsonArray.getJSONObject(i).optLong("rid");
                    final String img=jsonArray.getJSONObject(i).optString("img");
                    String name=jsonArray.getJSONObject(i).optString("name");
                    final CircleImageView circleImageView=new CircleImageView(this);
                    // The image URL is kept as the view's tag so a later click can redraw this
                    // icon greyscale when another one is chosen.
                    circleImageView.setTag(img);

                    showBlackWhiteImg(circleImageView,img);

                    llManager.addView(circleImageView);

                    // addView gives the child default LinearLayout.LayoutParams, so the cast
                    // succeeds, and margin and size are set on that same object after the view is
                    // added.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleImageView.getLayoutParams();
                    layoutParams.rightMargin = DeviceUtils.dip2px(12);
                    layoutParams.width=DeviceUtils.dip2px(31);
                    layoutParams.height=DeviceUtils.dip2px(31);

                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an anchor greys the previous selection: it redraws from its
                            // tag, or, if the tag is null as on the "all" icon, switches to the
                            // unpressed "all" drawable. It then colours this avatar and reloads
                            // the list filtered to this anchor's rid.
                            if(currentIv.getTag()!=null){
                                showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                            }else{
                                currentIv.setImageResource(R.drawable.live_content_img_all_normal);
                            }

                            currentIv=circleImageView;
                            showNormalImg(currentIv,img);
                            getLiveItemListByAnchor(rid);
                        }
                    });
                }

                // The "all" icon is put at index 0, ahead of the anchors, and starts out pressed
                // and selected. It has no tag, so the other handlers restore it by drawable, not
                // by URL.
                final ImageView iv = new ImageView(LiveContentListActivity.this);
                iv.setImageResource(R.drawable.live_content_img_all_pressed);
                llManager.addView(iv,0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.rightMargin = DeviceUtils.dip2px(12);
                layoutParams.width=DeviceUtils.dip2px(31);
                layoutParams.height=DeviceUtils.dip2px(31);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(currentIv.getTag()!=null){
                            showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                        }
                        currentIv=iv;
                        currentIv.setImageResource(R.drawable.live_content_img_all_pressed);
                        // A rid of 0 clears the filter: getLiveItemList leaves out the rid
                        // parameter when filterRId is 0.
                        getLiveItemListByAnchor(0);
                    }
                });

                // Starts with "all" selected, so the first anchor click has a current icon to
                // grey.
                currentIv=iv;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs every 5000 ms and hands each tick to the main thread, where the paging state lives. It
     * polls for new items only while isLoadNew is set and no batch is loading, and it refreshes
     * the comments on every tick.
     */
    class LoadTask extends TimerTask{
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isLoadNew && !isLoading){
                        loadType=1;
                        getLiveItemList();

                    }

                    getComments();
                }
            });
        }
    }
    /**
     * The first tick runs immediately (delay 0) and then every 5000 ms. The info response calls
     * this only inside its adapter-is-null branch, so one timer is started.
     */
    private void startTimer(){
        timer = new Timer();
        timer.schedule(new LoadTask(),0L,5000);
    }

    /**
     * Undoes what onCreate and the info load set up: the receiver registration, the polling timer,
     * and the adapter's own resources.
     */
    @Override
    protected void onDestroy() {
        if(mLocalBroadcastManager!=null&&commonBroadcastReceiver!=null){
            mLocalBroadcastManager.unregisterReceiver(commonBroadcastReceiver);
        }
        if(timer!=null){
            timer.cancel();
        }
        if(adapter!=null){
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Passes the pause on to the adapter so it can react while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(adapter!=null){
            adapter.onPause();
        }
    }

    /**
     * Anchor rid the list is filtered by; 0 means no filter, and getLiveItemList then sends no
     * rid.
     */
    private long filterRId;
    /**
     *
     * @param anchorRid 主播RId
     */
    public void getLiveItemListByAnchor(long anchorRid) {
        // Resetting both times makes the response replace list, and hasPrePage is reopened for the
        // new filter. loadType is kept from the previous fetch and decides which end the new
        // entries go to.
        lastTime=0;
        firstTime=0;
        hasPrePage = true;
        filterRId = anchorRid;
        getLiveItemList();
    }

    /**
     * Builds the intent that carries the live id read in onCreate.
     */
    public static Intent newIntent(Context context, long id){
        Intent it=new Intent(context,LiveContentListActivity.class);
        it.putExtra("id",id);
        return it;
    }

    /**
     * Shares the card built from liveInfo through the app's share dialog.
     */
    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();

        ShareDialog shareDialog=new ShareDialog();
        shareDialog.show(this,createCard(),true);
    }

    /**
     * The second app-bar icon is set only for the live's owner in show(). Request code 104 makes
     * onActivityResult reload the info when the edit screen returns RESULT_OK.
     */
    @Override
    public void onAppBarRightIcon2Click() {
        super.onAppBarRightIcon2Click();

        startActivityForResult(LiveCreateActivity.newIntent(this,1,liveInfo),104);
    }

    /**
     * Only RESULT_OK results are handled, and data is assumed to be non-null for them. Codes 100
     * to 104 match the startActivityForResult and picker calls in this class; 1010 and 1020 are
     * only read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode){
                // Text from TextEditActivity is wrapped as {"text": ...} and published as type 1.
                case 100:
                    String text=data.getStringExtra("text");
                    Map<String, String> map = new HashMap<>();
                    map.put("text",text);
                    publishLiveItem(1, MyGsonUtils.toJson(map));
                    break;
                case 101:
                    // Picked image paths go through compression and a sequential upload in
                    // uploadImage. An empty or missing array is skipped.
                    String[] paths = data.getStringArrayExtra("extra_multiple_images_path");
                    if(paths!=null &&paths.length>0) {
                        uploadImage(paths);
                    }
                    break;
                case 102:
                    String videoPath = data.getStringExtra("extra_video_path");
                    int duration= data.getIntExtra("extra_video_time",0);
                    // A 640 by 480 MINI_KIND thumbnail is saved under a name built from the
                    // current time, and the in-memory bitmap is recycled once the file is written.
                    // The video path, the saved image path and the duration then go to
                    // buildHttpVideoUrl.
                    Bitmap bitmap= VideoThumbBitmapUtils.getVideoThumbnail(videoPath,640,480, MediaStore.Images.Thumbnails.MINI_KIND);
                    String imgPath=ImageBmUtils.saveBitmap(""+ CommonDateUtils.getCurrentTime(),bitmap);
                    if(bitmap!=null){
                        bitmap.recycle();
                    }
                    buildHttpVideoUrl(videoPath, imgPath, duration);
                    break;
                case 1010:
                    String[] imgs = data.getStringArrayExtra("content");
                    // text was declared in the case 100 branch; a switch block is a single scope,
                    // so this case reuses the variable.
                    text = data.getStringExtra("text");
                    Map<String, Object> tempMap = new HashMap<>();
                    tempMap.put("text",text);
                    tempMap.put("images",imgs);

                    publishLiveItem(3, MyGsonUtils.toJson(tempMap));
                    break;
                case 1020:
                    String videoUrl = data.getStringExtra("url");
                    String videoImage = data.getStringExtra("imageUrl");
                    int videoDuration= data.getIntExtra("时长",0);
                    text = data.getStringExtra("text");
                    Map<String, Object> mapV = new HashMap<>();
                    mapV.put("text", text);
                    mapV.put("image", videoImage);
                    mapV.put("video", videoUrl);
                    mapV.put("duration", videoDuration);
                    publishLiveItem(4, MyGsonUtils.toJson(mapV));
                    break;
                // The recommendation picked in RecommendListActivity comes back as JSON and is
                // added through updateRecommends with type 1.
                case 103:
                    String json=data.getStringExtra("data");
                    BusinessItem businessItem=MyGsonUtils.gson.fromJson(json,BusinessItem.class);
                    updateRecommends(businessItem,1);
                    break;
                case 104:
                    // Returning from the settings screen reloads the info. Since the adapter
                    // already exists, only show() and the fragments are refreshed, and list is not
                    // reloaded.
                    getLiveInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivEdit:
                findViewById(R.id.editRl).setVisibility(View.VISIBLE);
                BaseUtils.showKeyBoard(this);
                editTextContent.requestFocus();
                break;
            case R.id.ivRecommend:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                // No more than 6 recommendations are allowed: the picker opens only while the
                // stored list has fewer than 6 entries or none.
                List<BusinessItem> beans=MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),new TypeToken<List<BusinessItem>>(){}.getType());
                if(beans==null || beans.size()<6) {
                    Intent it = new Intent(this, RecommendListActivity.class);
                    startActivityForResult(it, 103);
                }else{
                    BaseUtils.showToast(this,"推荐数量不能超过6个");
                }
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvChoosePhoto:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                // Opens the multi-image picker with a limit of 9 and request code 101.
                BaseUtils.selectMultiImage(this, 9, 101);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvFavorite:
                CommonCard commonCard=createCard();
                // After the collect call succeeds, the favourite icon switches to its pressed
                // drawable.
                ShareDialogManager.getShareDialog().collect(commonCard, this, new BaseShareDialog.CollectListener() {
                    @Override
                    public void onListener() {
                        tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_pressed,0,0,0);
                    }
                });
                break;
            case R.id.tvVideo:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.selectVideo(LiveContentListActivity.this, false, 102);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvVideoLive:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                // Starts the live recorder. The result comes back through the local broadcast that
                // commonBroadcastReceiver listens for, not through onActivityResult.
                Intent it=new Intent(this, AliLiveRecorderActivity.class);
                it.putExtra("from", "live");
                it.putExtra("extra_from_chat", true);
                startActivity(it);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvVoice:
            // Both voice controls open the recorder popup, and a finished recording is uploaded
            // and published as type 2 by uploadAudio.
            case R.id.ivVoiceOrKeyboard:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.hideKeyBoard(this);
                AudioRecordPopWindow.getInstance().getPopupWindow(LiveContentListActivity.this, new AudioRecordPopWindow.AudioRecordCompleteListener() {
                    @Override
                    public void onComplete(String audioUrl, int duration) {
                        uploadAudio(audioUrl, duration);
                    }
                }).showAtLocation(ivAddContent,Gravity.BOTTOM,0,0);
                break;
            case R.id.send_iv:
                // Empty text does nothing. moreView is made visible in show() for type 3 lives,
                // the owner and listed anchors. For them the text is published as a type 1 entry,
                // and the field is cleared after a successful publish. Anyone else sends it as a
                // comment, marked "1" if the checkbox is checked, and the field is cleared at
                // once.
                String s = editTextContent.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if(moreView.getVisibility()==View.VISIBLE){
                        Map<String, String> map = new HashMap<>();
                        map.put("text", s);
                        publishLiveItem(1, MyGsonUtils.toJson(map));
                    }else{
                        commentListFragment.addComment(s,"",0,0,checkbox.isChecked()?"1":null);
                        editTextContent.getText().clear();

                    }
                }
                break;
            case R.id.tvComment:
            case R.id.ivComment:
                BaseUtils.hideKeyBoard(this);
                commentLayout.setVisibility(View.VISIBLE);
                commentListFragment.hideCheckBox();
                break;
            case R.id.tvRecommend:
            case R.id.recommend_img:
                // Opens the recommendation panel only when the stored list has at least one entry;
                // otherwise a toast says there are none.
                if(liveInfo==null){
                    break;
                }
                List<BusinessItem> list=MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),new TypeToken<List<BusinessItem>>(){}.getType());
                if(list==null || list.size()==0){
                    BaseUtils.showToast(this,"当前没有相关推荐");
                }else{
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivBefore:
                // Both jump buttons reset the two times, so the response replaces list. ivBefore
                // uses loadType 1, which after loading scrolls to the top. ivAfter uses loadType
                // 2, which scrolls to the last row.
                loadType=1;
                firstTime=0;
                lastTime=0;
                getLiveItemList();
                break;
            case R.id.ivAfter:
                loadType=2;
                firstTime=0;
                lastTime=0;
                getLiveItemList();
                break;
            case R.id.ivAddContent:
                if(liveInfo==null){
                    break;
                }
                // hasRec is true only when the live's rid matches the current user's role id, and
                // it is passed to the popup as its first argument.
                boolean hasRec=false;
                if(liveInfo.getRid()== AppApplication.getRoleIdByInterestId(bindIid)){
                    hasRec=true;
                }
                LiveContentPublishPop.initPopupWindow(hasRec, layoutInflater, ivAddContent, new LiveContentPublishPop.SelectListener() {
                    @Override
                    public void addImageListener() {
                        BaseUtils.selectMultiImage(LiveContentListActivity.this, 9, 101);
                    }

                    @Override
                    public void addAudioListener() {
                        AudioRecordPopWindow.getInstance().getPopupWindow(LiveContentListActivity.this, new AudioRecordPopWindow.AudioRecordCompleteListener() {
                            @Override
                            public void onComplete(String audioUrl, int duration) {
                                uploadAudio(audioUrl, duration);
                            }
                        }).showAtLocation(ivAddContent,Gravity.BOTTOM,0,0);
                    }

                    @Override
                    public void addVideoListener() {
                        BaseUtils.selectVideo(LiveContentListActivity.this, false, 102);
                    }

                    @Override
                    public void addTextListener() {
                        Intent it = TextEditActivity.newIntent(LiveContentListActivity.this);
                        startActivityForResult(it, 100);
                    }

                    @Override
                    public void addBusinessListener() {
                        List<BusinessItem> beans=MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),new TypeToken<List<BusinessItem>>(){}.getType());
                        if(beans==null || beans.size()<6) {
                            Intent it = new Intent(LiveContentListActivity.this, RecommendListActivity.class);
                            startActivityForResult(it, 103);
                        }else{
                            BaseUtils.showToast(LiveContentListActivity.this,"推荐数量不能超过6个");
                        }
                    }

                    @Override
                    public void addLiveListener() {
                        Intent it=new Intent(LiveContentListActivity.this, AliLiveRecorderActivity.class);
                        it.putExtra("from", "live");
                        it.putExtra("extra_from_chat", true);
                        startActivity(it);
                    }
                });

                break;
            case R.id.bulletIv:
                // Toggles the bullet lines. The icon is marked selected while they are hidden.
                if(bulletContentLl.getVisibility()==View.VISIBLE){
                    findViewById(R.id.bulletIv).setSelected(true);
                    bulletContentLl.setVisibility(View.GONE);
                }else{
                    findViewById(R.id.bulletIv).setSelected(false);
                    bulletContentLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.leftIcon:
            case R.id.leftTextView:
                // While the comment panel is open, the app-bar back control closes the panel
                // instead of leaving the screen.
                if(commentLayout.getVisibility()==View.VISIBLE){
                    closeCommentLayout();
                }else{
                    super.onClick(v);
                }
                break;
            default:super.onClick(v);

        }
    }

    /**
     * Builds the type 5 payload for a video live with status 1 and the title as its text.
     */
    private void publishVideoLive(String cover,String roomNo,String title){
        Map<String, Object> map = new HashMap<>();
        map.put("cover", cover);
        map.put("roomNo", roomNo);
        map.put("status", 1);
        map.put("text", title);
        publishLiveItem(5, MyGsonUtils.toJson(map));
    }


    /**
     * Back first closes whichever side panel is open; both close calls are harmless for a panel
     * already gone. Only when neither is visible does the screen exit.
     */
    @Override
    public void onBackPressed() {
        if(commentLayout.getVisibility()==View.VISIBLE||recommendLayout.getVisibility()==View.VISIBLE){
            closeCommentLayout();
            closeRecommendLayout();
        }else{
            super.onBackPressed();
        }
    }

    public void closeCommentLayout(){
        commentLayout.setVisibility(View.GONE);
    }

    public void closeRecommendLayout(){
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null while liveInfo is not loaded. The card title is the fixed prefix followed by
     * the live title.
     */
    private CommonCard createCard(){
        CommonCard commonCard=null;
        if(liveInfo!=null){
            commonCard=new CommonCard();
            commonCard.setCardType(0);
            commonCard.setCardTitle("[我推荐]"+liveInfo.getTitle());
            commonCard.setCardDescr("点击即可参与");
            commonCard.setCardImage(liveInfo.getPoster());
            // The click payload nests p as a JSON string, not as an object, because p.toString()
            // is stored as the value. If a put fails, the exception is swallowed and the card
            // keeps whatever fields were set before the failure.
            JSONObject clickJson = new JSONObject();
            JSONObject p = new JSONObject();
            try {
                p.put("id", liveInfo.getId());
                p.put("iid",bindIid);
                clickJson.put("aid", 68);
                clickJson.put("con", liveInfo.getTitle());
                clickJson.put("p", p.toString());
            } catch (Exception e) {
            }
            commonCard.setCardClick(clickJson.toString());
        }
        return commonCard;
    }

    /**
     * Records the remote-URL to local-path mapping on a background AsyncTask so the database write
     * stays off the main thread.
     */
    private void setupServerUrlLocalPathRelationshipAsync(final String url, final String path) {
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(url, path);
                return null;
            }
        });
    }

    /**
     * Shows progress, uploads the recording, maps the returned remote path to the local file, and
     * publishes {"audio", "duration"} as type 2. If the upload fails, a toast is shown and nothing
     * is published.
     */
    public void uploadAudio(String localPath, final int duration) {
        showProgress();
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 1, localPath, BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(getBindIid()).getId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String localPath, String ossPath) {
                        dismissProgress();
                        setupServerUrlLocalPathRelationshipAsync(ossPath, localPath);
                        Map<String, Object> map = new HashMap<>();
                        map.put("audio", ossPath);
                        map.put("duration", duration);
                        publishLiveItem(2, MyGsonUtils.toJson(map));
                    }

                    @Override
                    public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        BaseUtils.showToast(LiveContentListActivity.this, "音频上传失败");
                        dismissProgress();
                    }
                });
    }

    /**
     * Sends one entry of the given type with sender details for the current role. A successful
     * response carries a list that replaces list completely, resets both times from its ends, and
     * scrolls to the last row. hasPrePage is reopened so scrolling up can load more.
     */
    public void publishLiveItem(final int type, String content){
        ApiParam param=new ApiParam();
        param.setUrl(Url.LIVE_ITEM_SAVE);
        param.setResponseClazz(LiveItemListResponse.class);
        param.putParam("liveId", id);//直播id
        param.putParam("rid", AppApplication.getRoleIdByInterestId(bindIid));
        param.putParam("senderImg", AppApplication.getCurrentUserRole(bindIid).getImgPath());//发送者头像图片
        param.putParam("senderName", AppApplication.getCurrentUserRole(bindIid).getNickname());//发送者姓名
        param.putParam("type", type);
        param.putParam("content", content);
        ApiRequest request=new ApiRequest<LiveItemListResponse>(param, new MyResponseListener<LiveItemListResponse>(this) {
            @Override
            public void onResponse(LiveItemListResponse response) {
                super.onResponse(response);
                if(response.isSuccess()){
                    BaseUtils.showToast(LiveContentListActivity.this,"发布成功");
                    hasPrePage=true;
                    if(type==1){
                        // Only text entries (type 1) clear the input, because the send handler
                        // publishes the typed text as type 1.
                        editTextContent.getText().clear();
                    }
                    // An empty or null list in the response leaves the current entries, and their
                    // times, untouched.
                    if(response.getT()!=null && response.getT().size()>0){
                        list.clear();
                        list.addAll(response.getT());
                        firstTime=list.get(0).getCreateTime();
                        lastTime=list.get(list.size()-1).getCreateTime();
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount()-1);
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(request);
    }

    /**
     * Removes the entry by equals and redraws the whole list. firstTime and lastTime are left as
     * they were until the next list response.
     */
    public void delLiveItem(LiveItem liveItem){
        list.remove(liveItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Single gate for list requests: nothing is sent before liveInfo exists or while a request is
     * in flight. loadType picks which time is sent and where the response goes.
     */
    private void getLiveItemList(){
        if(liveInfo==null||isLoading){
            return;
        }
        isLoading=true;
        ApiParam param=new ApiParam();
        param.setUrl(Url.LIVE_ITEM_LIST);
        param.putParam("liveId", id);
        // loadType 2 sends firstTime and puts the results in front; loadType 1 sends lastTime and
        // appends them.
        param.putParam("type", loadType);
        if(loadType==2){
            param.putParam("lasttime", firstTime);
        }else{
            param.putParam("lasttime", lastTime);
        }
        // The rid parameter is sent only while an anchor filter is active.
        if(filterRId!=0) {
            param.putParam("rid", filterRId);
        }
        param.setResponseClazz(LiveItemListResponse.class);
        ApiRequest request=new ApiRequest<LiveItemListResponse>(param, new MyResponseListener<LiveItemListResponse>(this,false) {
            @Override
            public void onResponse(LiveItemListResponse response) {
                super.onResponse(response);
                isLoading=false;
                if(response.isSuccess()){
                    // lastTime is 0 on the first load and after any reset, so the new batch
                    // replaces list instead of joining it.
                    if(lastTime==0){
                        list.clear();
                    }
                    if(response.getT()!=null && response.getT().size()>0){
                        // Example: with firstTime 500 and loadType 2, a response of 10 entries is
                        // inserted at index 0 and hasPrePage becomes true. A response of 4 entries
                        // is inserted the same way, but hasPrePage becomes false.
                        if(loadType==2){
                            list.addAll(0,response.getT());
                        }else {
                            list.addAll(response.getT());
                        }
                        // A batch of 10 or more is taken to mean more may follow on that end; a
                        // shorter or empty batch closes that end.
                        if(response.getT().size()>=10){
                            if(loadType==2){
                                hasPrePage = true;
                            }else{
                                hasNextPage = true;
                            }
                        }else{
                            if(loadType==2){
                                hasPrePage = false;
                            }else{
                                hasNextPage = false;
                            }
                        }
                    }else{
                        if(loadType==2){
                            hasPrePage = false;
                        }else{
                            hasNextPage = false;
                        }
                    }
                    // The scroll checks below read lastTime and firstTime before they are
                    // recomputed, so a value of 0 still marks a fresh load.
                    adapter.notifyDataSetChanged();
                    //设置切换效果,有数据滑到底部
                    if(isLoadNew && adapter.getItemCount()>0){
                        recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
                    }

                    //第一页有数据，滑到顶部
                    if(loadType==1 && lastTime==0){
                        recyclerView.smoothScrollToPosition(0);
                    }

                    //刷新第一页，有数据时滑到最下面
                    if(loadType==2 && firstTime==0 && adapter.getItemCount()>0){
                        recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
                    }

                }
                // Runs even when the response was not a success, so the times always follow the
                // current ends of list. Example: entries with create times 100 through 109 give
                // firstTime 100 and lastTime 109.
                if(list!=null && list.size()>0) {
                    firstTime = list.get(0).getCreateTime();
                    lastTime = list.get(list.size() - 1).getCreateTime();
                }
            }
        }, new MyResponseErrorListener(this,false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                isLoading = false;
            }
        });
        executeRequest(request,false);
    }

    /**
     * Fetches the live session. lastTime == 0, which is true until entries are loaded, is passed
     * as the flag that the listener, the error listener and executeRequest take.
     */
    private void getLiveInfo(){
        ApiParam param=new ApiParam();
        param.setUrl(Url.LIVE_GET);
        param.setResponseClazz(LiveGetResponse.class);
        param.putParam("liveId", id);
        ApiRequest request=new ApiRequest<LiveGetResponse>(param, new MyResponseListener<LiveGetResponse>(this,lastTime==0) {
            @Override
            public void onResponse(LiveGetResponse response) {
                super.onResponse(response);
                if(response.isSuccess()){
                    liveInfo=response.getT();
                    commentListFragment.setLiveInfo(liveInfo);
                    // The first success creates the adapter, loads the first batch and starts
                    // polling. Later calls, such as after request 104, only refresh liveInfo, the
                    // fragments and show().
                    if(adapter==null){
                        adapter=new LiveItemListAdapter(list,liveInfo,LiveContentListActivity.this);
                        recyclerView.setAdapter(adapter);
                        getLiveItemList();

                        startTimer();
                    }
                    show();
                }
            }
        }, new MyResponseErrorListener(this,lastTime==0) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });


        executeRequest(request,lastTime==0);
    }

    /**
     * Shows the comment count when it is above 0, otherwise the plain label. show() applies the
     * same rule.
     */
    public void showCommentNumber(){
        if(liveInfo.getComments()>0){
            tvComment.setText(""+liveInfo.getComments());
        }else{
            tvComment.setText("评论");
        }
    }

    /**
     * Applies liveInfo to the screen: title, favourite state, comment count, app-bar icons,
     * recommendations, and the publish controls for type 3 lives, the owner and listed anchors. It
     * runs after every successful info load.
     */
    private void show(){
        if(liveInfo!=null){
            setAppBarTitle(liveInfo.getTitle());
            if(liveInfo.isCollect()){
                tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_pressed,0,0,0);
            }else{
                tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_normal,0,0,0);
            }

            if(liveInfo.getComments()>0){
                tvComment.setText(""+liveInfo.getComments());
            }else{
                tvComment.setText("评论");
            }

            // Everyone gets the share icon; only the owner also gets the settings icon that opens
            // the edit screen.
            if(liveInfo.getRid()==AppApplication.getRoleIdByInterestId(bindIid)){
                setAppBarRightIcon(R.drawable.appbar_icon_share);
                setAppBarRightIcon2(R.drawable.appbar_settings_selector);
            }else {
                setAppBarRightIcon(R.drawable.appbar_icon_share);
            }

            List<BusinessItem> list=MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),new TypeToken<List<BusinessItem>>(){}.getType());

            recommendFragment.setLiveInfo(liveInfo);

            recommendFragment.setRecommedList(list);

            //官方直播或直播创建者
            if(liveInfo.getType()==3 || liveInfo.getRid()==AppApplication.getRoleIdByInterestId(bindIid)){
                // For these users the publish row replaces the comment input: the flag checkbox
                // and the edit row are hidden.
                moreView.setVisibility(View.VISIBLE);
                findViewById(R.id.checkbox).setVisibility(View.GONE);
                findViewById(R.id.editRl).setVisibility(View.GONE);
            }
            if(liveInfo.getType()==2){
                if(!TextUtils.isEmpty(liveInfo.getAnchors())){
                    showAnchors();
                }

                //主持人进来的时候
                try {
                    // Gives the same publish controls to any listed anchor whose rid matches the
                    // current role. An anchors string that cannot be parsed is only logged.
                    JSONArray jsonArray=new JSONArray(liveInfo.getAnchors());
                    for(int i=0;i<jsonArray.length();i++){
                        long rid=jsonArray.getJSONObject(i).optLong("rid");
                        if(rid==AppApplication.getRoleIdByInterestId(bindIid)){
                            moreView.setVisibility(View.VISIBLE);
                            findViewById(R.id.checkbox).setVisibility(View.GONE);
                            findViewById(R.id.editRl).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * 添加推荐或删除推荐
     * @param type 1添加，其他删除
     */
    public void updateRecommends(BusinessItem businessItem, final int type){
        // Starts from the stored recommendations and drops the first entry whose key matches the
        // given item. Then type 1 appends the item, so adding one that is already there moves it
        // to the end: [A, B] plus A gives [B, A]. Any other type leaves it removed.
        List<BusinessItem> list=new ArrayList<>();
        if(!TextUtils.isEmpty(liveInfo.getRecomnds())) {
            list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
            }.getType());
            //删除重复推荐
            if(list!=null && list.size()>0){
                for (Iterator<BusinessItem> iterable = list.iterator();iterable.hasNext();){
                    BusinessItem item= iterable.next();
                    if(businessItem.getKey().equals(item.getKey())){
                        iterable.remove();
                        break;
                    }
                }
            }
        }
        if(type==1){
            if(list==null){
                list = new ArrayList<>();
            }
            list.add(businessItem);
        }
        // The whole list is sent, not just the change, as the recomnds field of the live's update
        // request.
        final String recommendsStr = MyGsonUtils.toJson(list);

        ApiParam param=new ApiParam();
        param.setUrl(Url.LIVE_CREATE);
        param.setResponseClazz(LiveCreateResponse.class);
        param.putParam("id", liveInfo.getId());
        param.putParam("rid",AppApplication.getCurrentUserRole(bindIid).getId());
        param.putParam("recomnds", recommendsStr);
        ApiRequest request=new ApiRequest<LiveCreateResponse>(param, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse response) {
                super.onResponse(response);
                // The local copy changes only after the server accepts the update, and the
                // fragment is refreshed from the stored string.
                if(response.isSuccess()){
                    liveInfo.setRecomnds(recommendsStr);
                    List<BusinessItem> list= MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),new TypeToken<List<BusinessItem>>(){}.getType());
                    recommendFragment.setRecommedList(list);
                    if(type==1){
                        BaseUtils.showToast(LiveContentListActivity.this, "推荐添加成功");
                    }else{
                        BaseUtils.showToast(LiveContentListActivity.this,"推荐删除成功");
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(request);
    }

    /**
     * Emoji input goes only to the comment fragment, and only while its panel is visible;
     * otherwise it is dropped.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if(commentLayout.getVisibility()==View.VISIBLE){
            commentListFragment.onEmojiconClicked(emojicon);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        if(commentLayout.getVisibility()==View.VISIBLE){
            commentListFragment.onEmojiconBackspaceClicked(v);
        }
    }

    /**
     * pDialog is the permission-failure dialog that noPermissionBack builds and onResume
     * dismisses. alreadyGoToWeixinPay is set when the pay request is launched. isWeixinPaySuccess
     * is set by call when the result code is 0.
     */
    private TextDialog pDialog;
    private boolean alreadyGoToWeixinPay;
    private boolean isWeixinPaySuccess;

    /**
     * After coming back from the pay flow, waits 500 ms so call has a chance to arrive first. If
     * success has not been reported by then, the payment is treated as failed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (alreadyGoToWeixinPay) {
            alreadyGoToWeixinPay = false;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isWeixinPaySuccess) {
                        payResultAction(false);
                    }
                }
            }, 500);
        }
    }

    /**
     * On Android M and above, asks again for audio and storage permissions. Below M, where runtime
     * requests do not exist, it builds a dialog that cannot be cancelled and explains how to grant
     * the recording permission by hand.
     */
    @Override
    public void noPermissionBack() {
        super.noPermissionBack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needPermissions=new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkPermissions(needPermissions);
        }else{
            pDialog = new TextDialog().create(this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setTitle("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            pDialog.addButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDialog.dismiss();
                }
            });

        }
    }

    /**
     * 构建http格式的视频以及封面地址
     */
    private void buildHttpVideoUrl(String videoUrl, String videoImage, int videoDuration) {
        // Uploads only when at least one of the two paths fails BaseUtils.isFingerUrl. When both
        // pass, nothing is uploaded or published.
        if(!BaseUtils.isFingerUrl(videoUrl) || !BaseUtils.isFingerUrl(videoImage)){
            uploadVideo(AppApplication.getRoleIdByInterestId(bindIid), videoUrl, videoImage, videoDuration);
        }
    }

    /**
     * 上传视频到服务器
     */
    private void uploadVideo(final long rId, final String videoUrl, final String videoImage, final int videoDuration) {
        // When the cover passes the check, only the video is uploaded. Otherwise the cover goes up
        // first, and its returned remote path replaces the local cover before the video upload
        // starts. Any failure offers a retry through showSendVideoError.
        if(BaseUtils.isFingerUrl(videoImage)){
            if(!BaseUtils.isFingerUrl(videoUrl)){
                _uploadVideo(rId, videoUrl, videoImage, videoDuration);
            }
        }else{
            showProgress();
            OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 2, videoImage,
                    BaseUtils.generateUniqueKey(rId),
                    new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String localPath, String ossPath) {
                            dismissProgress();
                            if(!BaseUtils.isFingerUrl(videoUrl)) {
                                _uploadVideo(rId, videoUrl, ossPath, videoDuration);
                            }
                        }

                        @Override
                        public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            dismissProgress();
                            showSendVideoError(videoUrl, videoImage, videoDuration);
                        }
                    });
        }
    }

    /**
     * Last whole percent shown for the video upload, reset to 0 at the start of each upload.
     */
    private int percent;

    /**
     * Uploads the video file and publishes {"image", "video", "duration"} as type 4. The cover
     * path is whatever uploadVideo passed in.
     */
    private void _uploadVideo(final long rId, final String videoUrl, final String videoImage, final int videoDuration) {
        percent = 0;
        showProgressPercent(percent+"%");
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 3, videoUrl,
                BaseUtils.generateUniqueKey(rId),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String localPath, String ossPath) {
                        dismissProgress();
                        CommonHandler.setupServerUrlLocalPathRelationship(ossPath, localPath);
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", videoImage);
                        map.put("video", ossPath);
                        map.put("duration", videoDuration);
                        publishLiveItem(4, MyGsonUtils.toJson(map));
                    }

                    @Override
                    public void onProgress(PutObjectRequest putObjectRequest, long current, long total) {
                        // Integer percent of bytes sent. For example, 512 of 2048 gives 25. The
                        // label is redrawn only when the whole number changes, which keeps the UI
                        // updates to about one per percent.
                        int newPercent = (int) (((float) current / total) * 100);
                        if (newPercent != percent) {
                            percent = newPercent;
                            String result = String.valueOf(percent);
                            LogUtils.e(TAG,"result:" + result);
                            showProgressPercent(percent+"%");
                        }
                    }

                    @Override
                    public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        dismissProgress();
                        showSendVideoError(videoUrl, videoImage, videoDuration);
                    }
                });
    }

    /**
     * Compresses all picked images first, then uploads them one after another starting at index 0
     * with an empty URL list.
     */
    private void uploadImage(final String[] path){
        LogUtils.e(TAG,"uploadImage");
        showProgress();
        BitmapCompressUtils.compressImage(path, new BitmapCompressUtils.CompressCallBack() {
            @Override
            public void onSuccess(String[] outPaths, String[] paths) {
                LogUtils.e(TAG,"compress image success");
                // The callback gives compressed paths first and originals second; they are swapped
                // here to match the parameter order of _uploadImage.
                _uploadImage(paths, outPaths, 0, new ArrayList<String>());
            }
        });
    }

    /**
     * Uploads compressPaths[uploadIndex]. On success it deletes the compressed file, maps the
     * remote path to the original file, and adds the remote path to urls. It then either recurses
     * to the next index or, after the last one, publishes.
     */
    private void _uploadImage(final String[] originalPaths, final String[] compressPaths, final int uploadIndex, final List<String> urls){
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 2, compressPaths[uploadIndex],
                BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, final String localPath, final String ossPath) {
                        BaseUtils.deleteFileIfIsCompressedImageFile(localPath);
                        setupServerUrlLocalPathRelationshipAsync(ossPath, originalPaths[uploadIndex]);
                        urls.add(ossPath);
                        // The uploads are chained through the success callback, so each image
                        // starts only after the previous one finished, and urls keeps the picking
                        // order.
                        if (uploadIndex + 1 < compressPaths.length) {
                            _uploadImage(originalPaths, compressPaths, uploadIndex + 1, urls);
                        } else {
                            // Each uploaded image becomes its own type 3 entry with a one-element
                            // "images" array. Three images therefore give three publish requests.
                            for(String s : urls) {
                                String[] ss = {
                                        s
                                };

                                Map<String, Object> map = new HashMap<>();
                                map.put("images", ss);
                                publishLiveItem(3, MyGsonUtils.toJson(map));
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean isCancelled, final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failure stops the chain. The retry offered in the dialog starts again
                        // from index 0 with a new, empty URL list.
                        showSendImageError(originalPaths, compressPaths);
                        dismissProgress();

                    }
                });
    }

    /**
     * The retry restarts the whole image chain from the first path with the same path arrays.
     */
    private void showSendImageError(final String[] originalPaths, final String[] compressPaths) {
        final TextDialog dialog=new TextDialog().create(this);
        dialog.setTitle("上传图片失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                _uploadImage(originalPaths, compressPaths, 0, new ArrayList<String>());
            }
        });
    }

    /**
     * The retry calls uploadVideo again with the original local cover and video paths, so the
     * cover is uploaded again if it had not yet passed the check.
     */
    private void showSendVideoError(final String videoUrl, final String videoImage, final int videoDuration) {
        final TextDialog dialog=new TextDialog().create(this);
        dialog.setTitle("上传视频失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                uploadVideo(AppApplication.getRoleIdByInterestId(bindIid), videoUrl, videoImage, videoDuration);
            }
        });
    }


    /**
     * 获取最新弹幕，评论
     */
    public void getComments(){
        // Fetches the latest 3 comments for this live, keyed "live_" plus the id, and puts them on
        // the bullet lines. LoadTask calls it on every tick.
        ComponentCommentGetParam param=new ComponentCommentGetParam(BaseApplication.getAccessToken());
        param.setApiIid(BaseApplication.getCurrentUserRole(getBindIid()).getInterestId());
        param.setApiCtime(0);
        param.setApiKeyPoint("live_"+id);
        param.setLt(true);
        param.setPageSize(3);
        ApiRequest request=new ApiRequest<ComponentCommentGetResponse>(param, new MyResponseListener<ComponentCommentGetResponse>(this,false) {
            @Override
            public void onResponse(ComponentCommentGetResponse response) {
                super.onResponse(response);
                if(response.isSuccess()){
                    List<Comment> commentList=response.getComments();
                    initBulletContent(commentList);
                }
            }
        }, new MyResponseErrorListener(this,false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(request,false);
    }

    /**
     * Shows the reward popup for the entry. A preset amount creates the order at once; the other
     * option opens an input dialog for a custom amount. Either way the order goes to the entry's
     * sender id.
     */
    public void rewardDialog(final LiveItem item){
        LiveContentRewardPop.initPopupWindow(item,layoutInflater, rootView, new LiveContentRewardPop.SelectListener() {
            @Override
            public void rewardNum(double cost) {
                createOrder(item.getSenderId(), cost);
            }

            @Override
            public void rewardOtherNum() {
                final EditTextDialog dialog=new EditTextDialog(LiveContentListActivity.this);
                dialog.setTitle("打赏");
                dialog.setMaxLength(10);
                dialog.setHint("输入打赏金额");
                // The key listener accepts only digits and '.', and input is capped at 10
                // characters. A string such as "1.2.3" can still be typed.
                String digits="0123456789.";
                dialog.getInputEditText().setKeyListener(DigitsKeyListener.getInstance(digits));
                dialog.setLeftBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseUtils.hideKeyBoard((LiveContentListActivity.this));
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or unparsable input falls back to 0 and is rejected below. For
                        // example, "12.5" gives 12.5, while "" or "1.2.3" gives 0 and the prompt
                        // toast.
                        String numStr=dialog.getInputText();
                        double num=0;
                        try {
                            num=Double.valueOf(numStr);
                        } catch (NumberFormatException | NullPointerException e) {
                            // 空或非法输入按未输入金额处理
                        }
                        // A zero or negative amount keeps the dialog open with a prompt, and no
                        // order is created.
                        if(num<=0){
                            BaseUtils.showToastTop(LiveContentListActivity.this, "请输入金额");
                            return;
                        }
                        BaseUtils.hideKeyBoard((LiveContentListActivity.this));
                        dialog.dismiss();
                        createOrder(item.getSenderId(), num);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder(long rid,double fee) {
        // Creates a reward order on the server that also returns the parameters for the pay
        // request. The recipient rid is sent as the keys string, the payer is the current role,
        // and the fee travels inside the property JSON.
        ApiParam param = new ApiParam();
        param.setUrl(Url.ORDER_CREATE_WITH_PAY_PARAMS);
        param.setResponseClazz(PayOrderCreateResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("orderType", 13);
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        // getRawOffset is the zone's standard offset from UTC in milliseconds, without daylight
        // saving; for UTC+8 it is 28800000.
        param.putParam("timeZone", TimeZone.getDefault().getRawOffset());
        param.putParam("keys", String.valueOf(rid));
        param.putParam("remark", "");
        param.putParam("payType", 2);
        param.putParam("name", liveInfo.getTitle());
        param.putParam("ridSecret", BaseShareDialog.createRidSecret());

        Map<String, Object> map = new HashMap<>();
        map.put("fee", fee);
        map.put("title", liveInfo.getTitle());
        map.put("liveId",liveInfo.getId());
        param.putParam("property", MyGsonUtils.toJson(map));

        ApiRequest request = new ApiRequest<PayOrderCreateResponse>(param, new MyResponseListener<PayOrderCreateResponse>(this) {
            @Override
            public void onResponse(PayOrderCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // orderId is stored before the pay request so payResultAction, which does
                    // nothing while orderId is 0, can report the result.
                    orderId = response.getOrderId();
                    weixinPay(response.getRet1(), response.getRet(), response.getTimestamp(), response.getSign());
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(request);
    }

    /**
     * Result from the pay utility. Code 0 marks success and shows the success toast. Any other
     * code leaves isWeixinPaySuccess unchanged here, so the onResume fallback reports failure
     * unless success had already been recorded.
     */
    @Override
    public void call(int errCode) {
        dismissProgress();
        if(errCode==0)

    {//成功
        isWeixinPaySuccess = true;
        payResultAction(true);
    }
}

    /**
     * Registers this activity as the pay callback before sending the request, so call can receive
     * the result. Setting alreadyGoToWeixinPay arms the check in onResume.
     */
    private void weixinPay(String ret1, String ret, String timestamp, String sign) {
        WeixinPayUtils payUtil = new WeixinPayUtils();
        WeixinShareUtils.getInstance().setPayCallBack(this);
        String appId = null;
        String partnerID = null;
        payUtil.payReq(appId, partnerID, ret1, ret, timestamp, sign);
        alreadyGoToWeixinPay = true;
    }

    private long orderId;
    /**
     * Shows success or failure only when an order was created in this screen (orderId is not 0).
     */
    private void payResultAction(boolean isSuccess) {
        if (orderId != 0) {
            if (isSuccess) {
                BaseUtils.showToast(this, "支付成功");
            } else {
                BaseUtils.showToast(this, "支付失败");
            }

        }
    }

    /**
     * Gives the rows their spacing: the first row gets no offsets, the last row gets a 5 dp bottom
     * gap, and every other row gets a quarter of space on its top, left and right with no bottom.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // getChildPosition gives the row's adapter position. The early return for row 0 leaves
            // the offsets at zero, since RecyclerView clears the rect before asking.
            int index=parent.getChildPosition(view);
            if(index==0){
                return;
            }
            // The last row gets a 5 dp bottom gap; all other rows get none. The last row also gets
            // the side and top offsets below.
            if(adapter.getItemCount()-1==index){
                outRect.bottom=DeviceUtils.dip2px(5);
            }else{
                outRect.bottom=0;
            }
            // A quarter of the spacing on each side. For example, with a margin_14 value of 56 px,
            // each side gets 14 px.
            outRect.top = space/4;
            outRect.left = space/4;
            outRect.right = space/4;
        }
    }
}
