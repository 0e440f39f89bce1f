package com.zenvolio.app.module.map.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.bean.GeoPoint;
import com.zenvolio.app.bean.MapBanner;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.map.activity.MapDialogActivity;
import com.zenvolio.app.module.map.utils.PositionUtil;
import com.zenvolio.app.module.map.view.GlobalMapPublishView;
import com.zenvolio.app.network.restful.api.request.map.MapBubbleMeResponse;
import com.zenvolio.app.network.restful.api.request.map.MapRecomdResponse;
import com.zenvolio.app.network.restful.api.request.map.MapRegionResponse;
import com.zenvolio.app.notify.activity.NotifyCenterActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.protocol.MapProtocolHandler;
import com.zenvolio.app.view.common.CloudDrawable;
import com.zenvolio.app.view.common.MarqueeView;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.Location;
import com.zenvolio.core.bean.OperateMapAction;
import com.zenvolio.core.city.utils.ToastUtils;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.feed.activity.FeedPublishActivity;
import com.zenvolio.core.feed.bean.FeedContentImage;
import com.zenvolio.core.feed.bean.FeedContentText;
import com.zenvolio.core.feed.bean.FeedContentVideo;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.util.SendFeedUtils;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements its own touch, location, geocoder, suggestion and notify listeners so that each SDK
 * or handler can call back into this one instance; the shared fields below are read and written
 * from those callbacks on the thread they arrive on.
 */
public class GlobalMapFragment extends SuperFragment implements View.OnTouchListener,
        BDLocationListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener,
        NotifyCenterHandler.ReceiveNotifyListener {

    private static final String TAG = GlobalMapFragment.class.getSimpleName();

    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private ListView searchList;
    private EditText searchEt;
    private View searchRl;
    private SearchResultAdapter adapter;
    private TextView addressTv;
    private GeoCoder geoCoder;
    private ImageView adv1, adv2, adv3, switchMap3;
    private long unReadCount;
    private ImageView tvNotifyNumber;


    private UiSettings mUiSettings;
    private BDLocation mLocation;
    private RoundedCornersTransformation transformation;
    private String currentTempAddress; //滑动的地图当前中点的地址位置
    /**
     * Markers now on the map, keyed by Bubble.getStringID(); addOverlay updates an existing entry
     * instead of adding a second marker, and handlerPoint trims entries from it and from the map
     * together.
     */
    private Map<String, Marker> drawableMarker;
    /**
     * currentLocation is the centre used for the last loadData request and only changes in
     * resetCurrentLocation, while currentTempLocation follows every finished map move and is the
     * position given to the publish flows.
     */
    private LatLng currentLocation, currentTempLocation;
    /**
     * Reassigned with coord() before each convert() in addOverlay, so one converter instance is
     * reused for every marker.
     */
    private CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON);
    private final float zoomLevel = 16f; //默认地图缩放比例
    /**
     * Filter set by setFilters; the switchMap3 click clears it, and only when it is non-null does
     * that click reload the data.
     */
    private MapRecomd filters;
    private boolean isReceivedLocation = true; //只允许定位1次
    private LocationClient locationClient;
    /**
     * Screen position of currentLocation captured when it was recorded; calculateMapChange
     * compares the same LatLng's current screen position against it to measure how far the map has
     * slid.
     */
    private Point currentPt;
    /**
     * The screen's top-left corner; loadData projects it to a LatLng and measures to the centre to
     * get a search radius of about half the screen diagonal.
     */
    private Point pt = new Point(0, 0);

    private SuggestionSearch mSuggestionSearch = null;
    private HeatMap heatmap;

    /**
     * Sent as the "type" parameter of the map search and passed to MapDialogActivity; setFilters
     * resets it to 0.
     */
    private int dType = 0;
    /**
     * JSON string sent as "filters" with each search; a non-empty value also decides whether
     * initAnimation shows or hides the switchMap3 button.
     */
    private String filterContent;
    /**
     * Zoom band of the last recorded centre; its currentLevel also holds the exact zoom used to
     * detect zoom changes and to compute the "level" parameter.
     */
    private MapZoom currentZoom;
    /**
     * Set when the last search failed or returned an error, which keeps the refresh button shown
     * and lets initAnimation animate it with the other controls.
     */
    private boolean isErrorData;
    /**
     * Batch counter bumped once per handlerPoint call; each marker's title holds the batch number
     * that last touched it, so markers not in the newest batch can be picked out.
     */
    private int index = 0;
    /**
     * Becomes true once initMarqueeView has run, and only then do the lifecycle callbacks stop or
     * restart the marquee scroll.
     */
    private boolean isExistMarquee;
    private GlobalMapPublishView mapPubView;
    private View locationShow;
    /**
     * True while the map controls are slid off screen; initAnimation flips it, and setHotAdv reads
     * it so newly loaded banners stay hidden in that state.
     */
    private boolean isHideBtn;
    /**
     * Each publish option runs only when currentTempLocation is set and GuestUtils.checkLogin
     * returns false; in any other case it shows a toast. The request codes 1000, 1001, 1003 and
     * 1004 are matched in onActivityResult, and the live flows get the map centre after
     * PositionUtil.bd09_To_Gcj02 together with the reverse-geocoded address.
     */
    private GlobalMapPublishView.ItemClick itemClick = new GlobalMapPublishView.ItemClick() {
        @Override
        public void onTextClick() {
            if(currentTempLocation != null && !GuestUtils.checkLogin(activity)){
                // Opens the multi-image picker with a limit of 9 and request code 1000; the chosen
                // paths arrive in onActivityResult and are forwarded to FeedPublishActivity.
                BaseUtils.selectMultiImage(GlobalMapFragment.this
                        , 9 , 1000);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
            }
        }

        @Override
        public void onImageClick() {
            if(currentTempLocation != null
                    && !GuestUtils.checkLogin(activity)){
                BaseUtils.selectVideo(GlobalMapFragment.this, false, 0 , 1001);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
            }
        }

        @Override
        public void onVideoClick() {
            if (currentTempLocation != null &&!GuestUtils.checkLogin(activity)){
                Intent intent = new Intent(activity, AliLiveRecorderActivity.class);
                LatLng templl = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude
                        , currentTempLocation.longitude);
                intent.putExtra("lat", templl.latitude);
                intent.putExtra("lng", templl.longitude);
                intent.putExtra("address",currentTempAddress);
                startActivityForResult(intent, 1003);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
            }
        }

        @Override
        public void onLiveVideoClick() {
            if (currentTempLocation != null &&!GuestUtils.checkLogin(activity)){
                LatLng templl = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude
                        , currentTempLocation.longitude);
                Intent intent = LiveCreateActivity.newIntent(activity, 2,
                        currentTempAddress,templl.latitude,templl.longitude);
                startActivityForResult(intent, 1004);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
            }
        }

        @Override
        public void onCloseClick() {
            // Hides the centre pin, toggles the controls back and reloads the markers that
            // onPublishMapClick cleared when the panel opened.
            locationShow.setVisibility(View.GONE);
            // 加啦局部动画
            initAnimation();
            //重新加载地图点
            loadData();
        }
    };
    private MarqueeView marqueeView;
    /**
     * Read from the "isSelf" fragment argument in onCreate; most setup branches on it, and without
     * arguments it stays false.
     */
    private boolean isSelf;
    /**
     * Marquee items already queued, used to skip repeated entries when initMarqueeView receives
     * another batch.
     */
    private List<MapRecomd> bulletData;
    /**
     * Raw screen coordinates of the press start (actionDown) and of the previous move event
     * (last), used by onTouch for incremental dragging and for the click-versus-drag distance.
     */
    private float actionDownX;
    private float actionDownY;
    private float lastX;
    private float lastY;

    private int containerWidth;//容器宽
    private int containerHeight;//容器高
    private android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    private UpdateFeedReceiver updateLocalFeedReceiver;

    private ImageView refreshView;
    /**
     * Banners from the latest search response; initAnimation shows or hides only as many banner
     * views as this list has entries.
     */
    private List<MapBanner> banners;
    private ImageView delEdit;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Drawn inside tvNotifyNumber; showUnReadMsgCount sets its unread text and animation() changes
     * its scale.
     */
    private CloudDrawable drawable;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags the notification cloud with the finger; raw coordinates are used because the view
        // itself moves under the touch, which would shift view-relative coordinates.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = actionDownX = event.getRawX();
                lastY = actionDownY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Movement since the previous event, subtracted from the view's position so the
                // cloud moves by exactly the finger's delta each frame.
                float tempX = lastX - event.getRawX();
                float tempY = lastY - event.getRawY();

                float y = tvNotifyNumber.getY() - tempY;
                float x = tvNotifyNumber.getX() - tempX;

                // Clamps vertically between the top of the search box and the bottom of switchMap2
                // minus the cloud's height, so the whole cloud stays within that band.
                if (y < searchEt.getTop()) {
                    y = searchEt.getTop();
                } else if (y > rootView.findViewById(R.id.switchMap2).getBottom()
                        - tvNotifyNumber.getHeight()) {
                    y = rootView.findViewById(R.id.switchMap2).getBottom()
                            - tvNotifyNumber.getHeight();
                }

                // Clamps horizontally to the container recorded in initCloud's layout listener;
                // for a 1080 px container and a 150 px cloud, x stays within 0 to 930.
                if (x < 0) {
                    x = 0;
                } else if (x > containerWidth - tvNotifyNumber.getWidth()) {
                    x = containerWidth - tvNotifyNumber.getWidth();
                }

                ObjectAnimator translationY = ObjectAnimator.ofFloat(tvNotifyNumber, "y", tvNotifyNumber.getY(), y);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(tvNotifyNumber, "x", tvNotifyNumber.getX(), x);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY);
                // A duration of 0 makes the animator set x and y right away, so the cloud follows
                // the finger without lag.
                animatorSet.setDuration(0);
                animatorSet.start();

                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Snaps to whichever side the finger was lifted on: with containerWidth 1080, a
                // release at raw x 700 (more than 540) sends the cloud to 1080 minus its width,
                // and one at 300 sends it to 0.
                float x = event.getRawX() > containerWidth / 2 ? containerWidth - tvNotifyNumber.getWidth() : 0;
                ObjectAnimator translationY = ObjectAnimator.ofFloat(tvNotifyNumber, "y", tvNotifyNumber.getY(), tvNotifyNumber.getY());
                ObjectAnimator translationX = ObjectAnimator.ofFloat(tvNotifyNumber, "x", tvNotifyNumber.getX(), x);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY);
                animatorSet.setDuration(200);
                animatorSet.start();

                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returns true when the finger travelled more than 2 dp from the press, consuming
                // the up event so a drag is not also handled as a click that opens the
                // notification centre.
                if (Math.sqrt(Math.pow(Math.abs(lastX - actionDownX), 2) + Math.pow(Math.abs(lastY - actionDownY), 2)) > DeviceUtils.dip2px(2)) {
                    return true;
                }
            }
            break;
        }


        return false;
    }

    @Override
    public void onNotify(final DbNotifyBean bean, final long rid) {
        // Only reacts to notifications for the current role of the bound iid; the update is posted
        // through heatmapHandler so the view changes run on the thread whose looper that handler
        // uses rather than on the notifier's thread.
        if (bean != null && rid == BaseApplication.getCurrentUserRole(activity.getBindIid()).getId()) {
            heatmapHandler.post(new Runnable() {
                @Override
                public void run() {
                    showUnReadMsgCount();
                }
            });
        }
    }

    /**
     * Holds the child views of one marker layout so that updateOverlay can reuse the same inflated
     * view after its image has loaded.
     */
    private static class ViewHolder {
        public ImageView iv;
        public View bg;
        public TextView unreadTv;
        public ImageView changeDotIv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before onCreateView inflates the map view, so the custom style file is copied and
        // its path set first.
        setMapCustomFile();
        if (getArguments() != null) {
            isSelf = getArguments().getBoolean("isSelf");
        }

        // Normal mode listens for finished local feed uploads, restores a previously failed feed,
        // registers for notification changes and loads the sound played when the cloud is tapped.
        if (!isSelf) {
            sendFeedUtils = new SendFeedUtils(activity);
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            updateLocalFeedReceiver = new UpdateFeedReceiver();
            IntentFilter localFeedFilter = new IntentFilter();
            localFeedFilter.addAction(LocalBroadcastUtils.ACTION_FEED_LIST_UPDATE_LOCAL_FEED);
            localBroadcastManager.registerReceiver(updateLocalFeedReceiver, localFeedFilter);
            loadLocalFailureFeed();

            NotifyCenterHandler.getInstance().setListener(this);

            // The pool allows 3 simultaneous streams on the music stream, and soundId identifies
            // the loaded clip for play() in onClick.
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);  //最多播放支持的流数
            soundId = soundPool.load(activity, com.zenvolio.core.R.raw.water, 1);
        } else {
            // Self mode turns the launching intent into a fixed filter: a non-zero "type" gives
            // {"types":[type]}, and otherwise the "role_id" extra, or the current role when it is
            // 0, gives {"rids":[rid]}.
            int type = activity.getIntent().getIntExtra("type", 0);
            Map<String, Object> map = new HashMap<>();
            if (type != 0) {
                List<Integer> types = new ArrayList<>();
                types.add(type);
                map.put("types", types);
            } else {
                List<Long> rids = new ArrayList<>();
                long rid = activity.getIntent().getLongExtra("role_id", 0);
                if (rid == 0) {
                    rid = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
                }
                rids.add(rid);
                map.put("rids", rids);
            }
            JSONObject jsonObject = new JSONObject(map);
            filterContent = jsonObject.toString();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gloablmap, container, false);

        setNavigationBarBackground();

        mapView = (TextureMapView) rootView.findViewById(R.id.mapView);
        searchList = (ListView) rootView.findViewById(R.id.searchList);
        searchEt = (EditText) rootView.findViewById(R.id.searchEt);

        // Touching the suggestion list hides the keyboard, and returning false lets the list still
        // scroll and receive item clicks.
        searchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                com.zenvolio.core.util.BaseUtils.hideKeyBoard(activity);
                return false;
            }
        });

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Moves the map to the chosen suggestion, then clears the search text; that
                // empties the adapter through afterTextChanged and the list is hidden as well.
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) adapterView.getItemAtPosition(position);
                searchButtonProcess(info);
                com.zenvolio.core.util.BaseUtils.hideKeyBoard(activity);
                searchEt.getText().clear();
                searchList.setVisibility(View.GONE);
            }
        });

        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        addressTv = (TextView) rootView.findViewById(R.id.address_tv);



        adv1 = (ImageView) rootView.findViewById(R.id.adv1);
        adv2 = (ImageView) rootView.findViewById(R.id.adv2);
        adv3 = (ImageView) rootView.findViewById(R.id.adv3);

        delEdit = (ImageView) rootView.findViewById(R.id.delEdit);
        delEdit.setOnClickListener(this);

        // On API 19 and later, in normal mode, pushes the top icons down by the status bar height
        // and sizes the cover view to that height, giving it a solid colour only when the activity
        // does not change the status bar itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&!isSelf) {
            int statusBarHeight = BaseUtils.getStatusBarHeight(activity);
            View iconRl = rootView.findViewById(R.id.iconRl);
            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) iconRl.getLayoutParams();
            p1.topMargin = p1.topMargin + statusBarHeight;
            iconRl.setLayoutParams(p1);

            View topCovering = rootView.findViewById(R.id.topCovering);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) topCovering.getLayoutParams();
            p.height = statusBarHeight;
            if(!activity.isChangeStatusBar()) {
                topCovering.setBackgroundColor(activity.getResources().getColor(R.color.new_black));
            }
            topCovering.setLayoutParams(p);
        }

        adapter = new SearchResultAdapter();
        searchList.setAdapter(adapter);


        switchMap3 = (ImageView) rootView.findViewById(R.id.switchMap3);
        mapPubView = (GlobalMapPublishView) rootView.findViewById(R.id.globalMapPublishView);
        mapPubView.setOnItemClick(itemClick);
        refreshView = (ImageView) rootView.findViewById(R.id.switchMap4);

        switchMap3.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        locationShow = rootView.findViewById(R.id.location_show_v);
        searchRl = rootView.findViewById(R.id.searchRl);
        rootView.findViewById(R.id.switchMap2).setOnClickListener(this);
        rootView.findViewById(R.id.switchMap).setOnClickListener(this);
        rootView.findViewById(R.id.switchMap1).setOnClickListener(this);

        // The two drawer buttons switchMap and switchMap1 are kept only when the bound iid equals
        // 1000; for any other value they are hidden here and initAnimation does not bring them
        // back.
        if (activity.getBindIid() == 1000L) {
            searchRl.setBackgroundResource(com.zenvolio.core.R.drawable.hxy_navigation_bar_bg);
        } else {
            rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
            rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
        }

        if (isSelf) {
            searchRl.setVisibility(View.GONE);
        }

        drawable = new CloudDrawable();

        // Order matters: initBaiduMap creates mBaiduMap and the listeners that the later steps and
        // callbacks use, and initCloud needs the drawable created just above.
        initAdv();
        initBaiduMap();
        initSearchPoi();

        initCloud();

        loadMarqueeViewData();

        // Self mode hides the controls and then asks the server where to centre the map.
        if (isSelf) {
            hideAllBtn();
            loadSlefLocation();
        }

        return rootView;
    }

    /**
     * Only in normal mode does the cloud get its drawable, click and drag listeners, and a layout
     * listener that records the root view's size for the drag limits in onTouch.
     */
    private void initCloud() {
        if (!isSelf) {
            tvNotifyNumber = (ImageView) rootView.findViewById(R.id.tvNotifyNumber);
            tvNotifyNumber.setImageDrawable(drawable);
            tvNotifyNumber.setOnClickListener(this);
            tvNotifyNumber.setOnTouchListener(this);
            tvNotifyNumber.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    containerHeight = rootView.getHeight();
                    containerWidth = rootView.getWidth();
                }
            });
            showUnReadMsgCount();
        }
    }

    /**
     * Shows nothing when the count is 0; when the cloud becomes visible again it scales in from 0,
     * and counts of 100 or more are shown as "99+", so 57 shows "57" and 120 shows "99+".
     */
    private void showUnReadMsgCount() {
        unReadCount = NotifyCenterHandler.getInstance().
                getUnReadCount(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        if (unReadCount == 0) {
            tvNotifyNumber.setVisibility(View.GONE);
        } else {
            if (tvNotifyNumber.getVisibility() != View.VISIBLE) {
                animation(0, 1);
                tvNotifyNumber.setVisibility(View.VISIBLE);
            }
            if (unReadCount >= 100) {
                drawable.setUnRead("99+");
            } else {
                drawable.setUnRead(unReadCount + "");
            }
        }
    }

    /**
     * Animates the cloud drawable's scale over 300 ms with acceleration; when animating down to 0,
     * the frame that reaches 0 hides the cloud and opens the notification centre with request code
     * 100, so a tap first shrinks the cloud and then navigates.
     */
    private void animation(float start, final float end) {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                drawable.setScale(animatorValue);

                if (end == 0 && animatorValue == 0) {
                    tvNotifyNumber.setVisibility(View.GONE);
                    startActivityForResult(NotifyCenterActivity.newIntent(activity), 100);
                }
            }
        });
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    /**
     * Sizes each of the three banner views at a 2:1 ratio from the screen width: on a 1080 px
     * screen, 1080/4.5 = 240 px wide and 1080/9 = 120 px high.
     */
    private void initAdv() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adv1.getLayoutParams();
        params.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        params.height = DeviceUtils.getScreenWidth() / 9;
        adv1.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) adv2.getLayoutParams();
        params1.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        params1.height = DeviceUtils.getScreenWidth() / 9;
        adv2.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) adv3.getLayoutParams();
        params2.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        params2.height = DeviceUtils.getScreenWidth() / 9;
        adv3.setLayoutParams(params2);
    }

    /**
     * Requests suggestions for every non-empty edit, limited to one fixed city; results come back
     * in onGetSuggestionResult.
     */
    private void initSearchPoi() {
        if (!isSelf) {
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
            searchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    if (cs.length() > 0) {
                        mSuggestionSearch
                                .requestSuggestion((new SuggestionSearchOption())
                                        .keyword(cs.toString())
                                        .city("深圳"));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty box hides the clear button and the list and drops the old
                    // suggestions; any text shows the clear button.
                    if (TextUtils.isEmpty(editable.toString())) {
                        delEdit.setVisibility(View.GONE);
                        searchList.setVisibility(View.GONE);
                        adapter.setInfos(null);
                    } else {
                        delEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Applies one search response: removes any heat map, adds or updates a marker for each bubble
     * (tagging it with the new batch number), then trims markers that were not in this batch.
     */
    private void handlerPoint(List<Bubble> bubbles) {
        if (drawableMarker == null) {
            drawableMarker = new HashMap<>();
        }
        index++;
        if (heatmap != null) {
            //热力图
            heatmap.removeHeatMap();
            heatmap = null;
        }

        if (bubbles != null && bubbles.size() > 0) {
            for (Bubble b : bubbles) {
                addOverlay(b);
            }
        }
        // Collects the keys of markers whose title is not the current batch number, that is,
        // markers the latest response did not include.
        List<String> temp = new ArrayList<>();
        //当前缓存多余展示个数，就截取前面数据
        for (Map.Entry<String, Marker> entry : drawableMarker.entrySet()) {
            if (!entry.getValue().getTitle().equals(String.valueOf(index))) {
                temp.add(entry.getKey());
            }
        }

        if (temp.size() > 0) {
            // size is how many markers exceed 50. If at least that many stale markers exist, the
            // last size of them are removed so 50 remain: 80 markers with 60 stale gives size 30,
            // and 30 stale ones go. With 50 or fewer markers size is 0 or negative and the loop
            // removes none. Otherwise every stale marker is removed. Which stale markers go
            // depends on HashMap iteration order.
            int size = drawableMarker.size() - 50;
            if (temp.size() >= size) {
                for (int i = temp.size() - 1; i > temp.size() - size -1; i--) {
                    Marker marker = drawableMarker.remove(temp.get(i));
                    if (marker != null) marker.remove();
                }
            } else {
                for (int i = 0; i < temp.size(); i++) {
                    drawableMarker.remove(temp.get(i)).remove();
                }
            }
        }
    }

    /**
     * Clearing the load flag first makes getView start a fresh image request for this bubble.
     */
    private void addOverlay(Bubble b) {
        b.setCLoad(false);
        if (drawableMarker == null) {
            drawableMarker = new HashMap<>();
        }
        // A bubble already shown keeps its marker: only the icon, the attached Bubble and the
        // batch title change, so it does not animate in again and counts as current in
        // handlerPoint.
        if (drawableMarker.containsKey(b.getStringID())) {
            //新增视图
            BitmapDescriptor bdOpen_iv = BitmapDescriptorFactory.fromView(getView(b, true, null));
            //修改marker图标
            drawableMarker.get(b.getStringID()).setIcon(bdOpen_iv);
            Bundle bundle = new Bundle();
            bundle.putSerializable("marker", b);
            drawableMarker.get(b.getStringID()).setExtraInfo(bundle);
            drawableMarker.get(b.getStringID()).setTitle(String.valueOf(index));
        } else {
            //添加地图点
            LatLng ll = new LatLng(b.getLocation().getLat(),
                    b.getLocation().getLon());
            converter = converter.coord(ll);
            LatLng resultLatLng = converter.convert();
            //新增视图
            BitmapDescriptor bdOpen_iv = BitmapDescriptorFactory.fromView(getView(b, true, null));
            MarkerOptions oo = new MarkerOptions().position(resultLatLng)
                    .icon(bdOpen_iv).zIndex(5)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) mBaiduMap.addOverlay(oo);
            Bundle bundle = new Bundle();
            bundle.putSerializable("marker", b);
            // The Bubble is stored in the marker's extra info under "marker", which is where
            // mMarkerlis reads it back on tap.
            marker.setExtraInfo(bundle);
            marker.setTitle(String.valueOf(index));
            drawableMarker.put(b.getStringID(), marker);
        }
    }

    /**
     * Builds the view a marker icon is made from. With view null it inflates the layout, tints the
     * badge and dot when the bubble's colour is non-zero, and shows the count only when getNum()
     * is above 0; with a view passed back from updateOverlay it reuses the holder and keeps that
     * state.
     */
    private View getView(final Bubble b, final boolean isCallBack, View view) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_pop_mark, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.mark_iv);
            viewHolder.bg = view.findViewById(R.id.bg);
            viewHolder.unreadTv = (TextView) view.findViewById(R.id.unread_tv);
            viewHolder.changeDotIv = (ImageView) view.findViewById(R.id.changeDotIv);
            view.setTag(viewHolder);
            if (b.getColor() != 0) {
                viewHolder.unreadTv.getBackground().setColorFilter(createColor(b.getColor()), PorterDuff.Mode.SRC_IN);
                viewHolder.changeDotIv.getBackground().setColorFilter(createColor(b.getColor()), PorterDuff.Mode.SRC_IN);
            }
            if (b.getNum() > 0) {
                viewHolder.unreadTv.setVisibility(View.VISIBLE);
                viewHolder.unreadTv.setText(String.valueOf(b.getNum()));
            } else {
                viewHolder.unreadTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        setViewWH(viewHolder.iv, b.getShape());

        final View tempView = view;
        // Starts the image load only while the bubble is not marked loaded; with no image URL the
        // text placeholder is shown at once and no update follows.
        if (!b.isCLoad()) {
            final int[] wh = getImageWH(b.getShape());
            if (TextUtils.isEmpty(b.getImg())) {
                viewHolder.iv.setImageResource(R.drawable.map_img_text);
            } else {
                // The request asks for an image scaled to the marker size from getImageWH, and the
                // result gets the rounded-corner transformation made in initBaiduMap.
                Glide.with(this).load(com.zenvolio.core.util.BaseUtils.transformImageUrl(b.getImg(), wh[0], wh[1]))
                        .asBitmap().error(R.drawable.map_img_text).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        viewHolder.iv.setImageBitmap(transformation.transform(Glide.get(activity).getBitmapPool(), resource, wh[0], wh[1]));
                        // The marker icon was made from this view before the image arrived, so
                        // once it is ready the bubble is marked loaded and updateOverlay rebuilds
                        // the icon from the updated view. The flag stops a second rebuild.
                        if (isCallBack && !b.isCLoad()) {
                            b.setCLoad(true);
                            updateOverlay(b, tempView);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the placeholder is loaded into the image and the icon is
                        // rebuilt the same way, once per bubble.
                        if (isCallBack && !b.isCLoad()) {
                            b.setCLoad(true);
                            Glide.with(activity).load(R.drawable.map_img_text).bitmapTransform(transformation).into(viewHolder.iv);
                            LogUtils.e(TAG, "onLoadFailed:" + b.getImg());
                            updateOverlay(b, tempView);
                        }
                    }
                });
            }
        }
        return view;
    }

    //切换新增视图
    private void updateOverlay(Bubble b, View view) {
        // Passes the existing view back to getView; because the bubble is already marked loaded,
        // isCallBack is false and no new image request starts, so the icon is built from the view
        // as it now is.
        if (drawableMarker.containsKey(b.getStringID())) {
            //新增视图
            BitmapDescriptor bdOpen_iv = BitmapDescriptorFactory.fromView(getView(b, !b.isCLoad(), view));
            //修改marker图标
            drawableMarker.get(b.getStringID()).setIcon(bdOpen_iv);
        }
    }

    private void setViewWH(View view, int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int[] wh = getImageWH(size);
        params.width = wh[0];
        params.height = wh[1];
        view.setLayoutParams(params);
    }

    /**
     * Shape 0 or 1 gives a 192 x 192 square (128 * 1.5), shape 2 gives 289 x 192, and any other
     * shape leaves both values at 0.
     */
    private int[] getImageWH(int size) {
        int[] wh = new int[2];
        if (size == 1 || size == 0) {
            wh[0] = (int) (128 * 1.5f);
            wh[1] = (int) (128 * 1.5f);
        } else if (size == 2) {
            wh[0] = 289;
            wh[1] = (int) (128 * 1.5f);
        }
        return wh;
    }

    /**
     * Keeps only the low 24 bits and rebuilds an opaque colour, so any alpha in the top byte is
     * dropped: 0x80FF8000 gives red 0xFF, green 0x80, blue 0x00 at full opacity.
     */
    public int createColor(int color) {
        // 获取颜色
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return Color.rgb(red, green, blue);
    }

    private void initBaiduMap() {
        // Corner radius is 5.6 dp; this transformation is used for every marker image in getView.
        transformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(),
                DeviceUtils.dip2px(5.6f));
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();

        mBaiduMap.setMyLocationEnabled(true);
        mUiSettings.setOverlookingGesturesEnabled(true);//地图俯视手势
        mUiSettings.setRotateGesturesEnabled(true);//地图旋转手势
        mUiSettings.setCompassEnabled(true);//地图显示罗盘
        /**set zoom size**/
        if (!isSelf) {
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
            mBaiduMap.animateMapStatus(u);
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        /**开启定位**/
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setCoorType("bd09ll");//bd09ll
        option.setScanSpan(30000);
        locationClient.setLocOption(option);//配置参数到LocationClient对象中
        locationClient.start();//开启定位

        /**实例化地理编码 搜索监听**/
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        /**图层渲染完成回调**/
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Places the compass 70 px from the left and 140 dp above the bottom of the screen
                // once the map has rendered.
                mBaiduMap.setCompassPosition(new Point(70, DeviceUtils.getScreenHeight() - DeviceUtils.dip2px(140)));
                TextureMapView.setMapCustomEnable(true);
            }
        });
        mBaiduMap.setOnMarkerClickListener(mMarkerlis);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击地图事件
                if (!mapPubView.isShow() && !isSelf) {
                    initAnimation();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                //点击地图poi事件
                if (!mapPubView.isShow() && !isSelf) {
                    initAnimation();
                }
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the end of a gesture or animation is handled, so one drag or zoom leads to at
            // most one reverse geocode and one search.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                currentTempLocation = mapStatus.target;//获取地图改变后的中心点坐标
                reverseGeoCode();//地址反编译
                // 加载地图点
                LogUtils.e(TAG, "onMapStatusChangeFinish");
                //1、当currentLocation为空时，是第一次加载，就重新设置currentLocation
                //2、当地图缩放后 当前地图缩放状态和前一次地图缩放状态不一致 就重新设置currentLocation
                //3、当当前地图与前一次地图的位移 大于 1/2个地图的大小就重新设置currentLocation
                if (currentLocation == null) {
                    resetCurrentLocation(mapStatus);
                    loadData();
                } else {
                    // A zoom change clears every overlay and the marker map before reloading,
                    // since markers from another zoom band would not match the new data; a pure
                    // move keeps them and lets handlerPoint trim.
                    if (currentZoom.currentLevel != mapStatus.zoom) {
                        mBaiduMap.clear();
                        if (drawableMarker != null) drawableMarker.clear();
                        resetCurrentLocation(mapStatus);
                        loadData();
                    } else if (calculateMapChange()) {
                        resetCurrentLocation(mapStatus);
                        loadData();
                    }
                }
            }
        });

    }

    /**
     * Fallback for the address label when reverse geocoding gives no address: the text is built
     * from currentTempLocation by BaseUtils.assemblyLatLng.
     */
    private void setAddressTvContent() {
        currentTempAddress = com.zenvolio.core.util.BaseUtils.assemblyLatLng(currentTempLocation);
        addressTv.setText(currentTempAddress);
    }


    /**
     * Self mode only shows the map, so every control and the bottom cover are hidden without
     * animation.
     */
    private void hideAllBtn() {
        searchRl.setVisibility(View.GONE);
        adv1.setVisibility(View.GONE);
        adv2.setVisibility(View.GONE);
        adv3.setVisibility(View.GONE);

        rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
        rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
        rootView.findViewById(R.id.switchMap2).setVisibility(View.GONE);
        switchMap3.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        rootView.findViewById(R.id.bottomCovering).setVisibility(View.GONE);
    }

    /**
     * Toggles the controls in and out. Hiding slides the search bar and app bar up, the banners
     * left, the right-hand buttons right and the bottom tab bar down, each by its own size;
     * showing reverses this. The drawer buttons return only for iid 1000, the clear-filter button
     * only while filterContent is set, and the refresh button only while isErrorData is true.
     */
    private void initAnimation() {
        if (!isHideBtn) {
            isHideBtn = true;
            searchRl.setVisibility(View.GONE);
            startAnimation(0, 0, 0, -1, searchRl);

            // Banner views are animated only for as many banners as the last response provided, so
            // two banners leave adv3 alone.
            if (banners != null) {
                if (banners.size() > 0) {
                    adv1.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv1);
                }

                if (banners.size() > 1) {
                    adv2.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv2);
                }

                if (banners.size() > 2) {
                    adv3.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv3);
                }
            }

            rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap));

            rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap1));

            rootView.findViewById(R.id.switchMap2).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap2));

            if (!TextUtils.isEmpty(filterContent)) {
                switchMap3.setVisibility(View.GONE);
                startAnimation(0, 1, 0, 0, switchMap3);
            }

            if (isErrorData) {
                refreshView.setVisibility(View.GONE);
                startAnimation(0, 1, 0, 0, refreshView);
            }

            if (activity instanceof IndexActivity) {
                ((IndexActivity) activity).getAppBar().setVisibility(View.GONE);
                startAnimation(0, 0, 0, -1, ((IndexActivity) activity).getAppBar());
                ((IndexActivity) activity).getTabBottomTool().setVisibility(View.GONE);
                startAnimation(0, 0, 0, 1, ((IndexActivity) activity).getTabBottomTool());
            }

            rootView.findViewById(R.id.bottomCovering).setVisibility(View.GONE);
        } else {
            isHideBtn = false;
            searchRl.setVisibility(View.VISIBLE);
            startAnimation(0, 0, -1, 0, searchRl);

            if (banners != null) {
                if (banners.size() > 0) {
                    adv1.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv1);
                }

                if (banners.size() > 1) {
                    adv2.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv2);
                }

                if (banners.size() > 2) {
                    adv3.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv3);
                }
            }

            if (activity.getBindIid() == 1000L) {
                rootView.findViewById(R.id.switchMap).setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap));

                rootView.findViewById(R.id.switchMap1).setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap1));
            }

            rootView.findViewById(R.id.switchMap2).setVisibility(View.VISIBLE);
            startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap2));

            if (!TextUtils.isEmpty(filterContent)) {
                switchMap3.setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, switchMap3);
            }

            if (isErrorData) {
                refreshView.setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, refreshView);
            }

            if (activity instanceof IndexActivity) {
                ((IndexActivity) activity).getAppBar().setVisibility(View.VISIBLE);
                startAnimation(0, 0, -1, 0, ((IndexActivity) activity).getAppBar());
                ((IndexActivity) activity).getTabBottomTool().setVisibility(View.VISIBLE);
                // The tab bar comes back from 0.1 of its own height below its place rather than a
                // full height.
                startAnimation(0, 0, 0.1f, 0, ((IndexActivity) activity).getTabBottomTool());
            }
            rootView.findViewById(R.id.bottomCovering).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Values are fractions of the view's own size: toYValue -1 moves the view up by its full
     * height and fromXValue 1 starts it one full width to the right; every slide takes 300 ms.
     */
    private void startAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue, View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        animation.setDuration(300);
        view.startAnimation(animation);
    }


    /**
     * 重新设置最新位置
     */
    private void resetCurrentLocation(MapStatus mapStatus) {
        //地图滑动完成，重新加载数据，刷新页面
        currentLocation = mapStatus.target;
        //当前中心点的屏幕坐标
        currentPt = mBaiduMap.getProjection().toScreenLocation(currentLocation);
        //当前地图视野缩放比例
        currentZoom = MapZoom.createZoom(mapStatus.zoom);
    }

    /**
     * 反地址编译，把经纬度转成详细地址
     */
    public void reverseGeoCode() {
        // Does nothing until the map has reported a centre; the answer arrives in
        // onGetReverseGeoCodeResult.
        if (currentTempLocation != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentTempLocation));
        }
    }

    /**
     * 判断地图发生变化，包括位移
     * true表示地图位移过大 需要刷新
     */
    private boolean calculateMapChange() {
        // Projects the baseline centre with the current map state: after the map slides, that
        // point moves on screen by the slide distance. With a 1080 px wide map and a baseline at x
        // 540, a shift to 1100 gives disX 560 > 540, so the data reloads.
        Point point = mBaiduMap.getProjection().toScreenLocation(currentLocation);

        int disX = Math.abs(point.x - currentPt.x);
        int disY = Math.abs(point.y - currentPt.y);
        LogUtils.e(TAG, "disX: " + disX + " disY:  " + disY);
        //屏幕宽 mapView.getWidth()  屏幕高 mapView.getHeight()
        return disX > mapView.getWidth() / 2 || disY > mapView.getHeight() / 2;
    }

    /**
     * Applies a filter from outside: resets dType, clears all markers, shows the clear-filter
     * button and, when the filter has data, builds filterContent and reloads. A null filter or
     * empty data only clears the map.
     */
    public void setFilters(MapRecomd filters) {
        this.filters = filters;
        dType = 0;
        mBaiduMap.clear();
        switchMap3.setVisibility(View.VISIBLE);
        if (drawableMarker != null) drawableMarker.clear();
        if (filters != null) {
            LogUtils.e(TAG, "setFilters:" + filters.getData());
            if (!TextUtils.isEmpty(filters.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(filters.getData());
                    Map<String, Object> map = new HashMap<>();
                    //tags
                    String tags = jsonObject.optString("tags");
                    if (!TextUtils.isEmpty(tags)) {
                        List<String> list = new ArrayList<>();
                        list.add(tags);
                        map.put("tags", list);
                    }
                    //type
                    int type = jsonObject.optInt("type");
                    if (type != 0) {
                        List<Integer> types = new ArrayList<>();
                        types.add(type);
                        map.put("types", types);
                    }
                    //rid
                    long rid = jsonObject.optInt("rid");
                    if (rid > 0) {
                        List<Long> rids = new ArrayList<>();
                        rids.add(rid);
                        map.put("rids", rids);
                    }
                    JSONObject j = new JSONObject(map);
                    filterContent = j.toString();
                    //map
                    double lng = jsonObject.optDouble("lng");
                    double lat = jsonObject.optDouble("lat");
                    float ratio = (float) jsonObject.optDouble("ratio");
                    // The map moves only when lng, lat and ratio all differ from 0, and ratio is
                    // used as the zoom level.
                    if (lng != 0 && lat != 0 && ratio != 0) {
                        MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(lat, lng))
                                .zoom(ratio).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.animateMapStatus(mMapStatusUpdate);
                    }
                    //加载数据
                    loadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跑马灯接口
     */
    private void loadMarqueeViewData() {
        //跑马灯条
        if (!isSelf) {
            final ApiParam param = new ApiParam();
            // Requests type 4 recommendations for the current role; "weight" is the current time
            // in whole seconds.
            param.putParam("iid", activity.getBindIid());
            param.putParam("type", 4);
            param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
            param.putParam("weight", System.currentTimeMillis() / 1000);
            param.setUrl(Url.MAP_RECOMEND);
            param.setResponseClazz(MapRecomdResponse.class);
            executeRequest(new ApiRequest(param, new MyResponseListener<MapRecomdResponse>(activity) {
                @Override
                public void onResponse(MapRecomdResponse apiResponse) {
                    super.onResponse(apiResponse);
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        //跑马灯
                        initMarqueeView(apiResponse.getData());
                    }
                }
            }, new MyResponseErrorListener(activity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }), false);
        }
    }

    /**
     * Adds each new, non-null item to the marquee queue with a circular 32 dp avatar and its name,
     * then restarts scrolling at speed 8 in direction 2 with a margin of one screen width.
     */
    private void initMarqueeView(List<MapRecomd> data) {
        int width = DeviceUtils.dip2px(32);
        marqueeView.setViewMargin(DeviceUtils.getScreenWidth());
        isExistMarquee = true;
        if (bulletData == null) {
            bulletData = new ArrayList<>();
        }
        for (final MapRecomd b : data) {
            if (!bulletData.contains(b) && b != null) {
                bulletData.add(b);
                View view = layoutInflater.inflate(R.layout.item_marquee_content, null, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                if (!TextUtils.isEmpty(b.getImg())) {
                    Glide.with(activity).
                            load(com.zenvolio.core.util.BaseUtils.transformImageUrl(b.getImg(), width, width))
                            .placeholder(R.drawable.placeholder_circle)
                            .centerCrop()
                            .bitmapTransform(new CircleCropTransformation(activity))
                            .into(iv);
                }
                tv.setText(b.getName());
                LogUtils.e(TAG, b.toString());
                marqueeView.addViewInQueue(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click parses the item's data: aid 100 opens the Bubble held under "p",
                        // any other aid shows a toast. Either way the item leaves the queue, and
                        // when 3 or fewer views remain, more items are fetched; bad JSON skips all
                        // of this.
                        if (!TextUtils.isEmpty(b.getData())) {
                            try {
                                JSONObject jsonObject = new JSONObject(b.getData());
                                if (jsonObject.optInt("aid") == 100) {
                                    Bubble b = MyGsonUtils.fromJson(jsonObject.optString("p"), Bubble.class);
                                    MapProtocolHandler.handleEvent(activity, b);
                                } else {
                                    ToastUtils.showToast(activity, "暂未支持其他类型跳转");
                                }
                                marqueeView.removeViewInQueue(view);
                                if (marqueeView.getChildView() <= 3) {
                                    loadMarqueeViewData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.setScrollSpeed(8);
        marqueeView.setScrollDirection(2);
        marqueeView.startScroll();
    }

    /**
     * Skips loading while the publish panel is open or before any centre has been recorded.
     */
    private void loadData() {
        if (!mapPubView.isShow() && currentLocation != null) {
            //计算1/2屏幕大小
            LatLng ll = mBaiduMap.getProjection().fromScreenLocation(pt);
            // Distance from the top-left screen corner to the centre, about half the screen
            // diagonal; the request sends 80% of it, so 2000 m becomes a radius of 1600 m.
            double distance = DistanceUtil.getDistance(ll, currentLocation);
            LatLng templl1 = PositionUtil.bd09_To_Gcj02(currentLocation.latitude, currentLocation.longitude);
            final ApiParam param = new ApiParam();
            param.putParam("iid", activity.getBindIid());
            param.putParam("lat", templl1.latitude);
            param.putParam("lng", templl1.longitude);

            // Rounds the zoom up once its fraction reaches 0.55: 15.55 gives 16, while 15.5 gives
            // 15.
            int level = (int) (currentZoom.currentLevel + 0.45f);
            param.putParam("level", level);

            param.putParam("radius", distance * 0.8);
            param.putParam("type", dType);
            if (!TextUtils.isEmpty(filterContent))
                param.putParam("filters", filterContent);
            LogUtils.e(TAG, "W: " + mapView.getWidth() + " H:  " + mapView.getHeight() + " onMapStatusChangeFinish--地图状态改变结束 " + distance + " 米" + filterContent);
            param.setUrl(Url.MAP_SEARCH);
            param.setResponseClazz(MapRegionResponse.class);
            executeRequest(new ApiRequest(param, new MyResponseListener<MapRegionResponse>(activity) {
                @Override
                public void onResponse(MapRegionResponse apiResponse) {
                    super.onResponse(apiResponse);
                    // A response that arrives after the publish panel opened is dropped, so it
                    // cannot put markers back on the cleared map.
                    if (!mapPubView.isShow()) {
                        LogUtils.e(TAG, "onResponse:" + " 米");
                        if (apiResponse.isSuccess()) {
                            refreshView.setVisibility(View.GONE);
                            isErrorData = false;
                            if (apiResponse.getData() != null) {
                                handlerPoint(apiResponse.getData());
                            }
                            // Banner data is applied only in normal mode; self mode never shows
                            // banners.
                            if (apiResponse.getData1() != null && !isSelf) {
                                setHotAdv(apiResponse.getData1());
                            }
                        } else {
                            isErrorData = true;
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new MyResponseErrorListener(activity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isErrorData = true;
                    refreshView.setVisibility(View.VISIBLE);
                }
            }), false);
        }
    }

    /**
     * Uses the intent's "role_id", or the current role when it is 0, and centres on the position
     * the server returns after a 1000 ms delay.
     */
    private void loadSlefLocation() {
        final ApiParam param = new ApiParam();
        long rid = activity.getIntent().getLongExtra("role_id", 0);
        if (rid == 0) {
            rid = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
        }
        param.putParam("rid", rid);
        param.setUrl(Url.MAP_BUBBLE_ME);
        param.setResponseClazz(MapBubbleMeResponse.class);
        executeRequest(new ApiRequest(param, new MyResponseListener<MapBubbleMeResponse>(activity) {
            @Override
            public void onResponse(MapBubbleMeResponse apiResponse) {
                super.onResponse(apiResponse);
                if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(apiResponse.getData());
                        final double lng = jsonObject.optDouble("lng");
                        final double lat = jsonObject.optDouble("lat");
                        // optInt drops any fraction of "ratio", so 15.7 becomes zoom 15; the map
                        // moves only when lng, lat and this zoom all differ from 0.
                        final float ratio = (float) jsonObject.optInt("ratio");
                        if (lng != 0 && lat != 0 && ratio != 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(lat, lng))
                                            .zoom(ratio).build();
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }

    /**
     * Hides all three banner views first so a shorter list leaves none showing from the previous
     * response, then fills up to three in order; they stay hidden while the controls are slid
     * away.
     */
    private void setHotAdv(final List<MapBanner> banners) {
        adv1.setVisibility(View.GONE);
        adv2.setVisibility(View.GONE);
        adv3.setVisibility(View.GONE);

        this.banners = banners;

        if (banners != null) {
            if (banners.size() > 0) {
                if (!isHideBtn) {
                    adv1.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(0);
                Glide.with(this).load(banner.getLittleImg()).centerCrop().placeholder(R.color.transparent).into(adv1);
                adv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks run the banner's action through ProtocolHandleManager; a banner
                        // without an action does nothing.
                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }
            if (banners.size() > 1) {
                if (!isHideBtn) {
                    adv2.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(1);
                Glide.with(this).load(banner.getLittleImg()).centerCrop().placeholder(R.color.transparent).into(adv2);
                adv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }
            if (banners.size() > 2) {
                if (!isHideBtn) {
                    adv3.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(2);
                Glide.with(this).load(banner.getLittleImg()).centerCrop().placeholder(R.color.transparent).into(adv3);
                adv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-centres on the latest fix from onReceiveLocation; before any fix arrives the tap does
     * nothing.
     */
    public void onLocation() {
        if (mLocation != null) {
            setLocationForMap(mLocation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchMap:
                if (activity instanceof IndexActivity) {
                    ((IndexActivity) activity).showRightDrwwer("1,2");
                }
                break;
            case R.id.tvNotifyNumber:
                // Tapping the cloud shrinks it, which then opens the notification centre, and
                // plays the loaded clip at left volume 1 and right volume 0.3.
                animation(1, 0);
                soundPool.play(soundId, 1, 0.3f, 1, 0, 1);
                break;
            case R.id.switchMap2: {
                onLocation();
            }
            break;
            case R.id.delEdit: {
                searchEt.getText().clear();
            }
            break;
            case R.id.switchMap1: {
                if (activity instanceof IndexActivity) {
                    ((IndexActivity) activity).showRightDrwwer("3");
                }
            }
            break;
            case R.id.switchMap3: {
                // Clears the filter and reloads only when one was set; the button is hidden in
                // both cases.
                if (filters != null) {
                    filters = null;
                    filterContent = null;
                    //加载数据
                    loadData();
                }
                switchMap3.setVisibility(View.GONE);
            }
            break;
            case R.id.switchMap4: {
                loadData();
            }
            break;

            default:
                super.onClick(v);
        }
    }

    private MyFeed feed;
    private SendFeedUtils sendFeedUtils;
    private AsyncTask feedTask;
    private static double stepDegree = 0.00004;
    private static int[] steps = new int[]{5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    /**
     * Builds a two-button dialog for the pending feed: confirm resends it when type is 1 and
     * otherwise deletes it locally; cancel always deletes it from the local store.
     */
    private void showDialog(String title, final int type) {
        final TextDialog pDialog = new TextDialog().create(activity);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setCancelable(true);
        pDialog.setTitle(title);
        pDialog.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialog.dismiss();
                if (type == 1) {
                    sendFeedUtils.sendFeed(feed);
                } else {
                    FeedHandler.deleteFeedByFeedId(feed.getFeedId(), BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
                }
            }
        });
        pDialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedHandler.deleteFeedByFeedId(feed.getFeedId(), BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
                pDialog.dismiss();
            }
        });
    }

    /**
     * Opens the publish panel only when it is closed: the controls are toggled, all markers are
     * cleared, and the centre pin drops in from half the map height above over 300 ms. loadData
     * skips requests while the panel is open.
     */
    public void onPublishMapClick() {
        if (!mapPubView.isShow()) {
            initAnimation();
            if (mapPubView.isShow()) {
                mapPubView.dismiss();
            } else {
                mapPubView.show();
                if (drawableMarker != null) {
                    drawableMarker.clear();
                }
                mBaiduMap.clear();
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, -mapView.getHeight() / 2f, 0f);
                animation.setDuration(300);
                locationShow.startAnimation(animation);
                locationShow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the style asset into the app's files directory only when that file does not exist
     * yet, so later asset changes are not copied over an existing file; the style path is then set
     * to that file.
     */
    public void setMapCustomFile() {
        TextureMapView.setMapCustomEnable(true);
        FileOutputStream out = null;
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open("custom_config.txt");
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            String moduleName = activity.getFilesDir().getAbsolutePath();
            File f = new File(moduleName + "/custom_config.txt");
            if (!f.exists()) {
                f.createNewFile();
                out = new FileOutputStream(f);
                out.write(b);
            }
            TextureMapView.setCustomMapStylePath(moduleName + "/custom_config.txt");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A suggestion that is null is ignored; otherwise the map animates to its point, which in turn
     * triggers the usual reverse geocode and search.
     */
    public void searchButtonProcess(SuggestionResult.SuggestionInfo info) {
        if (info != null) moveMapLocation(info.pt);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
        // The map, marquee and location client resume only when the fragment is not hidden;
        // onHiddenChanged handles the hidden case.
        isPause = false;
        if (!isHidden()) {
            mapView.onResume();
            if (isExistMarquee && marqueeView != null) {
                marqueeView.reStartScroll();
            }
            if (locationClient != null) {
                locationClient.start();
            }
        }
    }

    private boolean isPause;

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause " + activity.getActivityClass() + "  " + "1111");
        // isPause stops pausing twice in a row until onResume clears it; while hidden,
        // onHiddenChanged has already done this work.
        if (!isPause && !isHidden()) {
            isPause = true;
            mapView.onPause();
            if (!isHidden()) {
                if (isExistMarquee && marqueeView != null) {
                    marqueeView.stopScroll();
                }
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases listeners, the receiver, the feed task, the sound, location updates, the geocoder,
     * the suggestion search and the map view. The notify listener is removed even in self mode,
     * where it was never set.
     */
    @Override
    public void onDestroy() {
        NotifyCenterHandler.getInstance().removeListener(this);
        if (mBaiduMap != null) mBaiduMap.clear();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateLocalFeedReceiver);
        }
        if (feedTask != null) {
            feedTask.cancel(true);
        }

        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
        }

        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        if (geoCoder != null) geoCoder.destroy();
        if (mSuggestionSearch != null) mSuggestionSearch.destroy();
        if (mapView != null) mapView.onDestroy();
        if (bulletData != null) {
            bulletData.clear();
            bulletData = null;
        }

        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes without an address or accuracy radius are ignored. Every valid fix is kept for the
        // locate button, but only the first centres the map.
        if (mapView != null && bdLocation != null
                && bdLocation.hasAddr() && bdLocation.hasRadius()) {
            LogUtils.e(TAG, "onReceiveLocation");
            mLocation = bdLocation;
            if (isReceivedLocation) {
                isReceivedLocation = false;

                if (!isSelf) {
                    setLocationForMap(mLocation);
                    // If no map move has finished one second after centring, so
                    // currentTempLocation is still unset, the map is centred again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //currentTempLocation未赋值时再定位一次
                            if (currentTempLocation == null) {
                                setLocationForMap(mLocation);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Animates to the fix and shows the location dot with the fix's radius as accuracy and a fixed
     * direction of 100.
     */
    private void setLocationForMap(BDLocation bdLocation) {
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        //进行配置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        //执行地图配置
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        //在地图上显示位置信息
        mBaiduMap.setMyLocationData(locData);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtils.e(TAG, "onGetGeoCodeResult:" + geoCodeResult.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Removes the province name from the address to shorten the label; when no address comes
        // back the label falls back to coordinate text.
        if (result != null && !TextUtils.isEmpty(result.getAddress())) {
            currentTempAddress = result.getAddress();
            if (currentTempAddress.contains(result.getAddressDetail().province)) {
                currentTempAddress = currentTempAddress.replace(result.getAddressDetail().province, "");
            }
            LogUtils.e(TAG, "currentTempAddress:" + currentTempAddress);
            addressTv.setText(currentTempAddress);
        } else {
            setAddressTvContent();
        }
    }

    private void moveMapLocation(LatLng ll) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // The list is shown only when suggestions came back and the box is still non-empty, so
        // results arriving after the text was cleared stay hidden.
        if (res == null || res.getAllSuggestions() == null
                || TextUtils.isEmpty(searchEt.getText().toString())) {
            adapter.setInfos(res.getAllSuggestions());
            searchList.setVisibility(View.GONE);
            return;
        }
        adapter.setInfos(res.getAllSuggestions());
        searchList.setVisibility(View.VISIBLE);
    }

    /**
     * Lists suggestion entries with the key as the title and city and district, separated by two
     * spaces, as the address line.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private List<SuggestionResult.SuggestionInfo> infos;

        public void setInfos(List<SuggestionResult.SuggestionInfo> infos) {
            this.infos = infos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return infos != null ? infos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their texts are reset; the child views are looked
            // up again for each row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_search_poi, null, false);
            }
            TextView search_title = (TextView) convertView.findViewById(R.id.searchTitleTv);
            TextView search_address = (TextView) convertView.findViewById(R.id.search_address);

            SuggestionResult.SuggestionInfo info = infos.get(position);
            search_title.setText(info.key);
            search_address.setText(info.city + "  " + info.district);
            return convertView;
        }
    }

    /**
     * Zoom bands: below 10 is DISTRIBUTE, 10 up to but not including 19 is GATHER, anything else
     * is POINT, so 9.5, 10, 18.9 and 19 fall into DISTRIBUTE, GATHER, GATHER and POINT. Enum
     * constants are single shared instances, so createZoom overwrites that constant's currentLevel
     * for every holder of it.
     */
    private enum MapZoom {

        DISTRIBUTE(3, 9, 1),
        GATHER(10, 18, 2),
        POINT(19, 21, 3);

        private int start, end, type;
        private float currentLevel;

        private MapZoom(int start, int end, int type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }

        public static MapZoom createZoom(float level) {
            MapZoom zoom = null;
            if (level < 10) {
                DISTRIBUTE.currentLevel = level;
                zoom = DISTRIBUTE;
            } else if (level >= 10 && level < 19) {
                GATHER.currentLevel = level;
                zoom = GATHER;
            } else {
                POINT.currentLevel = level;
                zoom = POINT;
            }
            return zoom;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.e(TAG, "onHiddenChanged-" + hidden);

        // Hiding pauses the map, the marquee and location updates, and slides the controls back if
        // they were hidden so the screen shows them on return. Showing resumes these and refetches
        // the marquee when it has run empty.
        if (hidden) {
            if (mapView != null) mapView.onPause();
            if (isExistMarquee && marqueeView != null) {
                marqueeView.stopScroll();
            }
            if (locationClient != null) {
                locationClient.stop();
            }

            if (isHideBtn) {
                initAnimation();
            }
        } else {
            if (mapView != null) mapView.onResume();
            if (isExistMarquee && marqueeView != null) {
                marqueeView.reStartScroll();
                if (marqueeView.getChildView() == 0) {
                    loadMarqueeViewData();
                }
            }
            if (locationClient != null) {
                locationClient.start();
            }
        }
    }

    /**
     * 热力图
     */
    private List<LatLng> data = new ArrayList<>();

    /**
     * Created with the fragment, so its posts run on that thread; besides adding a heat map when a
     * message arrives, it runs the posted notify update and the delayed reload.
     */
    final Handler heatmapHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (heatmap != null)
                mBaiduMap.addHeatMap(heatmap);
        }
    };

    /**
     * 处理各页面返回结果
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After the region dialog (request 136) closes with OK, reloads after 800 ms.
                case 136:
                    heatmapHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 800);
                    break;

                // Images picked under request 1000 go to FeedPublishActivity with the map centre
                // and address; request 1002 brings back the resulting feed.
                case 1000:
                    String[] paths = data.getStringArrayExtra("extra_multiple_images_path");
                    if (currentTempLocation != null) {
                        Intent intent = new Intent(activity, FeedPublishActivity.class);
                        LatLng templl = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude
                                , currentTempLocation.longitude);
                        intent.putExtra("lat", templl.latitude);
                        intent.putExtra("lng", templl.longitude);
                        intent.putExtra("address", currentTempAddress);
                        intent.putExtra("paths", paths);
                        intent.putExtra("from", "from_photo_choose");
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1002);
                    } else {
                        com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
                    }
                    break;
                case 1001: {
                    final String path = data.getStringExtra("extra_video_path");
                    final int time = data.getIntExtra("extra_video_time", 0);

                    //生成封面
                    Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(path, 640, 480, MediaStore.Images.Thumbnails.MINI_KIND);
                    String thumbPath = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (currentTempLocation != null) {
                        Intent it = new Intent(activity, FeedPublishActivity.class);
                        it.putExtra("url", path);
                        it.putExtra("imageUrl", thumbPath);
                        it.putExtra("时长", time);
                        it.putExtra("from", "from_video_choose");
                        LatLng templl = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude
                                , currentTempLocation.longitude);
                        it.putExtra("lat", templl.latitude);
                        it.putExtra("lng", templl.longitude);
                        it.putExtra("address", currentTempAddress);
                        it.putExtra("type", 1);
                        startActivityForResult(it, 1002);
                    } else {
                        com.zenvolio.core.util.BaseUtils.showToast(activity, "正在定位中");
                    }
                    break;
                }
                case 1002: {
                    // A published feed comes back as JSON under "feed_string"; it is shown as a
                    // local marker and saved until the upload broadcast arrives.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("feed_string")) {
                        feed = MyGsonUtils.gson.fromJson(data.getStringExtra("feed_string"), MyFeed.class);
                        addLocalFeed(feed);
                    }
                    break;
                }
                case 1003: {
                    if (data == null) {
                        return;
                    }
                    // A finished recording (1003) becomes a marker at the returned position, with
                    // the cover image, the room number as did, aid 100 and dtype 2; the current
                    // time in milliseconds serves as its unique key.
                    Bubble bubble = new Bubble();
                    String coverUrl = data.getStringExtra("url");
                    String roomNo = data.getStringExtra("room_number");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);

                    GeoPoint point = new GeoPoint();
                    point.setLat(lat);
                    point.setLon(lng);
                    bubble.setLocation(point);
                    bubble.setImg(coverUrl);
                    bubble.setDid(roomNo);

                    OperateMapAction action = new OperateMapAction();
                    action.setAid(100);
                    bubble.setAction(action);
                    bubble.setDtype(2);
                    bubble.setStringID(String.valueOf(System.currentTimeMillis()));

                    addOverlay(bubble);
                    break;
                }

                case 1004: {
                    if (data == null) {
                        return;
                    }
                    // A created live room (1004) becomes a marker with its image and id, aid 100
                    // and dtype 12, keyed by the current time.
                    Bubble bubble = new Bubble();

                    String coverUrl = data.getStringExtra("imageUrl");
                    String id = String.valueOf(data.getLongExtra("id", 0));
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);

                    GeoPoint point = new GeoPoint();
                    point.setLat(lat);
                    point.setLon(lng);
                    bubble.setLocation(point);
                    bubble.setImg(coverUrl);
                    bubble.setDid(id);

                    OperateMapAction action = new OperateMapAction();
                    action.setAid(100);
                    bubble.setAction(action);
                    bubble.setDtype(12);
                    bubble.setStringID(String.valueOf(System.currentTimeMillis()));

                    addOverlay(bubble);
                    break;
                }
            }
        }
    }

    /**
     * 地图点点击监听
     */
    private BaiduMap.OnMarkerClickListener mMarkerlis = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Always returns true so the map does not run its own marker handling. aid 101 opens
            // the region dialog only for bubbles with a count above 0, passing the address, dType,
            // the filters and any "reginId"; aid 100 is handled by MapProtocolHandler.
            Bubble bubble = (Bubble) marker.getExtraInfo().get("marker");
            if (bubble != null && bubble.getAction() != null) {
                OperateMapAction action = bubble.getAction();
                if (action != null && action.getAid() == 101) {
                    if (bubble.getNum() > 0) {
                        //查看地图区域点
                        Intent intent = new Intent(activity, MapDialogActivity.class);
                        intent.putExtra("extra_title", bubble.getAddress());
                        intent.putExtra("type", dType);
                        intent.putExtra("from", filterContent);
                        if (action.getP() != null && action.getP().containsKey("reginId")) {
                            intent.putExtra("id", (String) action.getP().get("reginId"));
                        }
                        startActivityForResult(intent, 136);
                    }
                } else if (action != null && action.getAid() == 100) {
                    MapProtocolHandler.handleEvent(activity, bubble);
                }

            }
            return true;
        }
    };

    /**
     * Handles the upload result for the pending feed: success sets the server id, clears the local
     * flag and redraws it, and because its string ID comes from the feed time, addOverlay updates
     * the same marker; failure marks it failed and offers a resend.
     */
    class UpdateFeedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null && data.getExtras().containsKey("is_success")) {
                if (data.getExtras().getBoolean("is_success")) {
                    long newFeedId = data.getLongExtra("new_id", 0);
                    feed.setFeedId(newFeedId);
                    feed.setLocalFeed(false);
                    transformFeeds(feed);
                    feed = null;
                } else {
                    feed.setSendingFailure(true);
                    showDialog("发布动态失败，是否重新？", 1);
                }
            }
        }

    }

    /**
     * Marks the feed local, places its marker, then saves it for the current role so that
     * loadLocalFailureFeed can find it after a restart.
     */
    public void addLocalFeed(MyFeed feed) {
        feed.setLocalFeed(true);
        transformFeeds(feed);
        FeedHandler.saveFeed(feed, BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
    }

    private void transformFeeds(MyFeed myFeed) {
        Location location = null;
        if (!TextUtils.isEmpty(myFeed.getLocation())) {
            location = MyGsonUtils.gson.fromJson(myFeed.getLocation(), Location.class);
        }
        // A feed without a place has no point to show on the map.
        if (location == null) {
            return;
        }
        Bubble bubble = new Bubble();
        GeoPoint point = new GeoPoint();
        point.setLat(location.latitude);
        point.setLon(location.longitude);

        OperateMapAction action = new OperateMapAction();
        action.setAid(100);
        bubble.setAction(action);
        bubble.setLocation(point);
        if (myFeed.isLocalFeed()) {
            bubble.setDid(String.valueOf(-1));
        } else {
            bubble.setDid(String.valueOf(myFeed.getFeedId()));
        }
        // Keys the marker by the feed time, so the local and the uploaded versions of the same
        // feed share one marker.
        bubble.setStringID(String.valueOf(myFeed.getFeedTime()));

        // Text feeds and image feeds both get dtype 1, image feeds using their first image; video
        // feeds get dtype 10 and the video's image. Other feed types get no dtype or image.
        switch (myFeed.getFeedType()) {
            case 1:
                FeedContentText contentText =
                        MyGsonUtils.fromJson(myFeed.getFeedContent(), FeedContentText.class);
                myFeed.setFeedContentText(contentText);
                bubble.setDtype(1);
                break;
            case 2:
                FeedContentImage contentImage =
                        MyGsonUtils.fromJson(myFeed.getFeedContent(), FeedContentImage.class);
                myFeed.setFeedContentImage(contentImage);
                bubble.setDtype(1);
                if (contentImage.getImages() != null && contentImage.getImages().length > 0) {
                    bubble.setImg(contentImage.getImages()[0]);
                }
                break;
            case 3:
                FeedContentVideo contentVideo =
                        MyGsonUtils.fromJson(myFeed.getFeedContent(), FeedContentVideo.class);
                myFeed.setFeedContentVideo(contentVideo);
                bubble.setDtype(10);
                bubble.setImg(contentVideo.getVideoImage());
                break;
        }
        addOverlay(bubble);
    }

    /**
     * Reads the failed feed for the current role off the main thread and returns null when there
     * is no role; a result marked as failed is put back on the map and the resend dialog is shown.
     * The task is kept in feedTask so onDestroy can cancel it.
     */
    private void loadLocalFailureFeed() {
        if (!isSelf) {
            com.zenvolio.core.util.BaseUtils.executeAsyncTask(feedTask = new AsyncTask<Object, Object, MyFeed>() {

                @Override
                protected MyFeed doInBackground(Object... objects) {
                    if (BaseApplication.getCurrentUserRole(activity.getBindIid()) == null) {
                        return null;
                    }
                    return FeedHandler.getFailureFeedListByRoleId(
                            BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
                }

                @Override
                protected void onPostExecute(MyFeed result) {
                    if (result != null) {
                        feed = result;
                        if (feed.isSendingFailure()) {
                            transformFeeds(result);
                            showDialog("发布动态失败，是否重新？", 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Makes the hosting app bar transparent in normal mode; the cast assumes the activity is an
     * AppBarActivity.
     */
    public void setNavigationBarBackground() {
        if (activity != null && !isSelf) {
            ((AppBarActivity) activity).setAppBarBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
