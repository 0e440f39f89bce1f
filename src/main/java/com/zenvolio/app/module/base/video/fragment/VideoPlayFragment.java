/*
 * Plays one video in a SurfaceView through AliVcMediaPlayer, with a tap-toggled control bar, a
 * seek bar, a portrait/full-screen switch and a purchase gate for videos whose cost is above zero.
 * The surface callback creates the player through startToPlay. Player listeners report back by
 * posting messages to MainHandler, which updates views on the main thread, and once playback is
 * prepared a Timer posts a position update every second. mPlayerStatus, isComplete and isStop are
 * shared by lifecycle callbacks, listeners and both handlers, and the worker-thread EventHandler
 * can wait on SYNC_Playing until the completion listener notifies it. For a paid video a dialog
 * creates an order and starts a Weixin payment with this fragment as PayCallback; the result
 * arrives through call, or through onResume when no callback came.
 */
package com.zenvolio.app.module.base.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.VolleyError;
import com.baidu.cyberplayer.core.BVideoView;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.video.activity.ChargeVideoPlayActivity;
import com.zenvolio.app.module.base.video.bean.ChargeVideoDetails;
import com.zenvolio.app.network.restful.api.request.order.PayOrderCreateResponse;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.receiver.NetworkReceiver;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.Connectivity;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.dialog.TextDialog;

import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayFragment extends SuperFragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PayCallback {
    /**
     * Created in onCreateView on the main thread, so its messages are handled on the main looper;
     * every view update from a listener or the timer goes through it.
     */
    private MainHandler mainHandler;
    private SeekBar seekBar;
    private AliVcMediaPlayer mPlayer;
    /**
     * Worker thread behind mEventHandler; it is quit and interrupted in onDestroyView.
     */
    private HandlerThread mHandlerThread;
    private Handler mEventHandler;
    private RelativeLayout viewHolder;
    private ImageView btnVideoPause;
    private ImageView ivChangeScreen;
    private LinearLayout videoController;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder = null;
    private LinearLayout seekTime;
    /**
     * Full wake lock that is acquired only when MSG_START_PLAY arrives, and released on
     * completion, on failure or in onDestroyView.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Monitor shared by EventHandler, which waits on it while the player is not idle, and
     * VideoCompletelistener, which notifies it.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * Set in onPause and cleared in onResume; while it is true, MSG_PLAY_COMPLATE skips the
     * end-of-video overlay.
     */
    private boolean isStop = false;
    /**
     * Current holder layout; a MATCH_PARENT height means full screen.
     */
    private RelativeLayout.LayoutParams params;
    private boolean isAutoFullScreen = false;
    private Timer timer;
    private TimerTask timerTask;
    private TextView tvWatchTime;
    private TextView tvVideoTime;
    private TextView tvVideoComplete;
    private int screenWidth;
    private boolean isShowChangeScreen = true;
    private RelativeLayout rlVideoCache;
    private TextView tvVideoCache;
    private ProgressBar pbVideoCache;
    /**
     * True after playback ends or fails. While it is set, the pause button restarts playback
     * through startToPlay and hideHint keeps the controller visible.
     */
    private boolean isComplete = false;
    private ChargeVideoDetails video;
    private String mVideoSource;
    /**
     * Set from a successful order response; payResultAction does nothing while it is 0, and
     * setVideo replays only when it is above 0.
     */
    private long orderId;
    private boolean isWeixinPaySuccess;
    private Handler handler;
    /**
     * Set once the payment request is sent and cleared by the next onResume, which uses it to
     * detect a return from payment with no success callback.
     */
    private boolean alreadyGoToWeixinPay;
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_PAUSED
    }
    /**
     * Moves IDLE to PREPARED in onPrepared, to PAUSED in onPause, back to PREPARED in onResume,
     * and to IDLE on completion; EventHandler sets PREPARING.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed;
        if(event.getAction()==MotionEvent.ACTION_DOWN){

            // Cancels any pending hide so a hide scheduled by an earlier tap cannot close the
            // controller this tap opened.
            mainHandler.removeMessages(DIMISS_CONTROLLER);

            if (videoController.getVisibility()==View.GONE){
                showHint();
            } else {
                hideHint();
            }

            if (getActivity() instanceof ChargeVideoPlayActivity){
                ((ChargeVideoPlayActivity) getActivity()).dimissAll();
            }

            consumed = true;
        } else if (event.getAction()==MotionEvent.ACTION_UP){
            // Hides the controller 4,000 ms after the finger lifts, unless a new ACTION_DOWN
            // removes this message first.
            mainHandler.sendEmptyMessageDelayed(DIMISS_CONTROLLER,4*1000);
            consumed = false;
        } else {
            consumed = false;
        }
        return consumed;
    }

    private void showHint(){
        videoController.setVisibility(View.VISIBLE);
    }

    /**
     * Takes new video details. After a successful payment with an order id above 0 it takes the
     * new URL and restarts playback; otherwise it only stores the details for onCreateView and
     * startToPlay.
     */
    public void setVideo(ChargeVideoDetails video) {
        this.video = video;
        if (isWeixinPaySuccess && orderId>0){

            mVideoSource = video.getUrl();
            startToPlay();
        }

    }

    private void hideHint(){
        // After completion or failure the controller stays visible so the play button can be used
        // to restart.
        if (!isComplete){
            videoController.setVisibility(View.GONE);
        }
    }

    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Runs each time the surface is created. An existing player is only pointed at the new
            // surface, while the first surface builds the player and starts playback.
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            // 如果播放器已经创建，则设置surface，否则开始播放
            if (mPlayer != null) {
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                startToPlay();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtils.e("AliLiveVideoPlayFragment", width + " onConfigurationChanged " + height);
            if (mPlayer != null) {
                // Passes surface size changes, such as after rotation, on to the player.
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                // Detaches the player from a surface that is going away; surfaceCreated attaches
                // the next one.
                mPlayer.releaseVideoSurface();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, sets up the wake lock, views and worker thread, then applies the
        // video details given before the view existed.
        rootView = layoutInflater.inflate(R.layout.fragment_video_play, container, false);
        mWakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, VideoPlayFragment.class.getSimpleName());
        BVideoView.setAKSK("YOUR_BAIDU_AK", "YOUR_BAIDU_SK");
        initView();
        // 播放器工作线程
        mHandlerThread = new HandlerThread("Event", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        // The event handler runs on the worker thread's looper, so messages sent to it never block
        // the UI thread.
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        mainHandler = new MainHandler();
        if (video!=null) {
            mVideoSource = video.getUrl();
            // Warns with a long toast only for an http source played while connected to a network
            // other than Wi-Fi.
            if (NetworkReceiver.isNetConnected() && !Connectivity.isConnectedWifi() && mVideoSource.startsWith("http")) {
                Toast.makeText(getActivity(), com.zenvolio.app3030.R.string.network_is_not_wifi, Toast.LENGTH_LONG).show();
            }
            seekTime.setVisibility(View.VISIBLE);
            // A video whose cost is above zero shows the purchase dialog before anything plays;
            // startToPlay also skips prepareAndPlay for such a video.
            if (video.getCost()>0) {
                alertDialog();
            }
        }

        // Without the screen toggle, the time area gets an 8dp right margin so it does not sit
        // flush against the edge.
        if (!isShowChangeScreen){
            ivChangeScreen.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekTime.getLayoutParams();
            params.rightMargin = DeviceUtils.dip2px(8);
            seekTime.setLayoutParams(params);
        }

        return rootView;
    }

    /**
     * Binds views and listeners, then applies full-screen or portrait layout; landscape and
     * portrait both set params, so it is never null after this runs.
     */
    private void initView() {
        mSurfaceView = (SurfaceView) rootView.findViewById(com.zenvolio.app3030.R.id.video_holder_view);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);

        screenWidth = DeviceUtils.getScreenWidth();

        viewHolder = (RelativeLayout) rootView.findViewById(R.id.video_holder_Rl);
        videoController = (LinearLayout) rootView.findViewById(com.zenvolio.app3030.R.id.video_controller);
        // Consumes every touch that reaches the controller bar, so taps on its buttons do not also
        // toggle the controller through onTouch.
        videoController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        seekTime = (LinearLayout) rootView.findViewById(com.zenvolio.app3030.R.id.seek_time);
        viewHolder.setOnTouchListener(this);

        ivChangeScreen = (ImageView) rootView.findViewById(com.zenvolio.app3030.R.id.change_screen);
        btnVideoPause = (ImageView) rootView.findViewById(com.zenvolio.app3030.R.id.pause);

        btnVideoPause.setOnClickListener(this);
        ivChangeScreen.setOnClickListener(this);

        tvWatchTime=(TextView) rootView.findViewById(com.zenvolio.app3030.R.id.watch_time);
        tvVideoTime=(TextView) rootView.findViewById(com.zenvolio.app3030.R.id.video_time);
        tvVideoComplete= (TextView) rootView.findViewById(com.zenvolio.app3030.R.id.video_complete_tv);

        seekBar = (SeekBar) rootView.findViewById(com.zenvolio.app3030.R.id.sb);
        seekBar.setOnSeekBarChangeListener(this);

        //视频缓存提示界面
        rlVideoCache= (RelativeLayout) rootView.findViewById(com.zenvolio.app3030.R.id.rl_cache);
        tvVideoCache= (TextView) rootView.findViewById(com.zenvolio.app3030.R.id.tv_cache);
        pbVideoCache= (ProgressBar) rootView.findViewById(com.zenvolio.app3030.R.id.pb_cache);

        // Auto full screen hides the toggle and gives the time area the same 8dp margin as in
        // onCreateView.
        if (isAutoFullScreen){
            landscape();
            ivChangeScreen.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekTime.getLayoutParams();
            params.rightMargin = DeviceUtils.dip2px(8);
            seekTime.setLayoutParams(params);
        } else {
            portrait();
        }

    }

    /**
     * Called when the video plays to its end. It releases the waiting worker thread, marks the
     * player idle and completed, and fills the seek bar.
     */
    private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener{

        @Override
        public void onCompleted() {
            LogUtils.e("startToPlay();","onCompleted");
            synchronized (SYNC_Playing) {
                // Wakes EventHandler if it is waiting in MSG_PREPARE, so it can move on to
                // PREPARING.
                SYNC_Playing.notify();
            }
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            mainHandler.sendEmptyMessage(MSG_PLAY_COMPLATE);
            // 进度条更新为100%
            seekBar.setProgress(seekBar.getMax());
            // Rounds the duration to whole seconds: 59,600 ms gives 59.6 + 0.5 = 60.1, cast to 60.
            tvWatchTime.setText(CommonDateUtils.formatSeconds((int)(mPlayer.getDuration()/1000f+0.5f)));
            btnVideoPause.setImageResource(com.zenvolio.app3030.R.drawable.video_play_btn_play2);
            isComplete = true;
        }
    }

    private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener{

        @Override
        public void onSeekCompleted() {
            LogUtils.e("VideoSeekCompletelistener", "seek结束事件（备注：直播无seek操作）");
        }
    }

    private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener{

        @Override
        public void onError(int i, String s) {
            // Stops the player and lets MSG_FAILED choose the message and mark playback complete,
            // which lets the pause button retry.
            mPlayer.stop();
            mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener {

        @Override
        public void onInfo(int what, int extra) {
            // Skips info events once the activity is gone or finishing, since the progress calls
            // below cast and use it.
            if (getActivity()==null || getActivity().isFinishing()) return ;
            switch (what) {
                case 100:
                    LogUtils.e("VideoInfolistener","未知");
                    break;
                case 3:
                    LogUtils.e("VideoInfolistener","首帧显示时间");
                    break;
                // Code 101 shows the activity's progress indicator and code 102 dismisses it; the
                // other codes are only logged or ignored.
                case 101:
                    ((SuperActivity)getActivity()).showProgress();
                    LogUtils.e("VideoInfolistener","开始缓冲");
                    break;
                case 102:
                    ((SuperActivity)getActivity()).dismissProgress();
                    LogUtils.e("VideoInfolistener","结束缓冲");
                    break;
                default:
                    break;
            }
        }
    }

    private class VideoPrepareListener implements MediaPlayer.MediaPlayerPreparedListener{

        @Override
        public void onPrepared() {
            LogUtils.e("VideoPrepareListener","更新视频总进度");
            mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
            ((SuperActivity)getActivity()).dismissProgress();
            mainHandler.sendEmptyMessage(MSG_START_PLAY);
            // 更新当前观看进度 (a replay prepares again, so its timer replaces the last one)
            cancelTimer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts a message, so seek bar and label updates run on
                    // the main thread.
                    mainHandler.sendEmptyMessage(MSG_UPDATE_POSITION);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Builds the player and its listeners on first use, then resets it and shows progress on every
     * call. Returns false only when the fragment has no activity.
     */
    private boolean startToPlay() {
        if (getActivity() == null) {
            return false;
        }

        isComplete = false;

        if (mPlayer == null) {
            mPlayer = new AliVcMediaPlayer(getActivity(), mSurfaceView);
            mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            // 设置默认的解码器
            mPlayer.setDefaultDecoder(0);

            // 设置播放器准备完成监听器
            mPlayer.setPreparedListener(new VideoPrepareListener());
            // 设置错误监听器
            mPlayer.setErrorListener(new VideoErrorListener());

            // 信息回调，这个回调中会有缓冲提示等
            mPlayer.setInfoListener(new VideoInfolistener());

            // seek结束回调，直播没有seek操作
            mPlayer.setSeekCompleteListener(new VideoSeekCompletelistener());

            // 视频结束回调，直播没有该回调
            mPlayer.setCompletedListener(new VideoCompletelistener());

            // 视频尺寸变化回调，记录视频的横竖方向
            mPlayer.setVideoSizeChangeListener(new MediaPlayer.MediaPlayerVideoSizeChangeListener() {
                @Override
                public void onVideoSizeChange(int videoWidth, int videoHeight) {

                    // A wider-than-tall video sets BaseApplication.orientation to false; a square
                    // or taller video sets it to true.
                    if (videoWidth > videoHeight) {
                        BaseApplication.orientation = false;
                    } else {
                        BaseApplication.orientation = true;
                    }
                }
            });


        }

        // Reset on every call so a finished or failed player can be prepared again from the start.
        mPlayer.reset();
        ((SuperActivity)getActivity()).showProgress();

        // Only a video with cost 0 or less is prepared and played here.
        if (video.getCost() <= 0) {
            mPlayer.prepareAndPlay(video.getUrl());
        }

        return true;
    }

    /**
     * Shows the purchase dialog, titled with the video cost. It cannot be dismissed by touching
     * outside or by the back key, so the user must exit or buy.
     */
    private void alertDialog() {
        TextDialog dialog = new TextDialog().create(activity);
        dialog.setCanceledOnTouchOutside(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the back key, so it neither closes the dialog nor reaches the
                        // activity.
                        return (keyCode == KeyEvent.KEYCODE_BACK);
                    }
                });

        String title = "观看视频需要"+video.getCost()+"元";
        dialog.setTitle(title);
        dialog.addButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit finishes the hosting activity.
                activity.finish();
                dialog.dismiss();
            }
        });

        dialog.addButton("购买视频", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts order creation; on success the payment flow follows and its result comes
                // back through call or onResume.
                createOrder(video.getId());
                dialog.dismiss();
            }
        },getResources().getColor(com.zenvolio.app3030.R.color.red));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1001 that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data!=null) {
            long total = data.getLongExtra("count",0);
            if (video!=null){
                // Adds the returned "count" extra to the coin balance, then shows the purchase
                // dialog again. For example, 5 coins plus a count of 20 gives 25.
                video.setCoin((int)(video.getCoin()+total));
                alertDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.zenvolio.app3030.R.id.change_screen) {
            // Only landscape() sets a MATCH_PARENT height, so the height alone tells which mode is
            // active. initView always sets params, so it is never null here.
            if (params.height!=ViewGroup.LayoutParams.MATCH_PARENT) {
                landscape();
            } else {
                portrait();
            }
        } else if (id == com.zenvolio.app3030.R.id.pause) {
            // After completion or failure the button replays from the start; otherwise it toggles
            // between pause and resume and swaps the icon to match.
            if(isComplete){
                startToPlay();
            }else if(mPlayer.isPlaying()){
                mPlayer.pause();
                btnVideoPause.setImageResource(com.zenvolio.app3030.R.drawable.video_play_btn_play2);
            }else{
                mPlayer.resume();
                btnVideoPause.setImageResource(com.zenvolio.app3030.R.drawable.video_play_btn_pause);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        // Queues MSG_PREPARE on the worker thread whenever a source is set and playback has not
        // completed.
        if (!TextUtils.isEmpty(mVideoSource) && !isComplete) {
            mEventHandler.sendEmptyMessage(MSG_PREPARE);
        }

        if (alreadyGoToWeixinPay) {
            alreadyGoToWeixinPay=false;
            if (handler==null) {
                handler=new Handler();
            }
            // Waits 500 ms after returning from payment. If no success callback has arrived by
            // then, it reports failure, which shows a toast only when an order exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isWeixinPaySuccess){
                        payResultAction(false);
                    }
                }
            },500);
        }

        // Resumes only a player that onPause itself paused, seeking first to
        // BaseApplication.currentPosition when it is above 0.
        if (mPlayer!=null && !mPlayer.isPlaying() && mPlayerStatus==PLAYER_STATUS.PLAYER_PAUSED) {
            if (BaseApplication.currentPosition>0) {
                mPlayer.seekTo(BaseApplication.currentPosition);
            }
            mPlayer.play();
            btnVideoPause.setImageResource(R.drawable.ali_video_play_btn_pause);
            mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
        // Pauses only while playing, and marks the status PAUSED so onResume knows to restart it.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayerStatus = PLAYER_STATUS.PLAYER_PAUSED;
            btnVideoPause.setImageResource(R.drawable.ali_video_play_btn_play2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops pending messages so none reach the views after they are gone, then stops the
        // worker looper (interrupting a prepare that still waits), the position timer and the
        // player.
        mainHandler.removeMessages(DIMISS_CONTROLLER);
        mainHandler.removeMessages(MSG_START_PLAY);
        mainHandler.removeMessages(MSG_FAILED);
        mainHandler.removeMessages(MSG_PLAY_COMPLATE);
        mainHandler.removeMessages(MSG_UPDATE_POSITION);
        mainHandler.removeMessages(MSG_CACHE_UPDATE);
        mEventHandler.removeMessages(MSG_PREPARE);
        mainHandler.removeMessages(MSG_REPEAT);
        // quit stops the looper after the current message; interrupt ends a wait on SYNC_Playing
        // that would otherwise keep the thread blocked.
        mHandlerThread.quit();
        mHandlerThread.interrupt();

        cancelTimer();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }

        // The wake lock may still be held if the view is destroyed mid-playback, since it is
        // otherwise released only on completion or failure.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Cancels the position timer and its task. The fields keep their old objects, but both cancel
     * calls do nothing when repeated, so calling this twice causes no harm.
     */
    private void cancelTimer(){
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void landscape() {
        BaseUtils.hideKeyBoard(getActivity());
        // Sets a MATCH_PARENT height, which onClick reads as the full-screen mode. Sensor
        // orientation lets the device rotate freely, and the activity is told that full screen is
        // on.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.setLayoutParams(params);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        notifyActivity(true);
    }

    private void notifyActivity(boolean isFullScreen){
        if (getActivity() instanceof ChargeVideoPlayActivity){
            ChargeVideoPlayActivity activity = (ChargeVideoPlayActivity) getActivity();
            activity.onChangeScreen(isFullScreen);
        }
    }

    private void portrait() {

        BaseUtils.hideKeyBoard(getActivity());
        // Gives the holder a 4:3 height from the screen width: a width of 1080 px gives 810 px.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.75));

        viewHolder.setLayoutParams(params);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        notifyActivity(false);
    }


    /**
     * MSG_PREPARE goes to mEventHandler and every other code goes to mainHandler; the values are
     * distinct so each removeMessages call in onDestroyView clears one kind.
     */
    private static final int MSG_PREPARE = 0;

    private static final int DIMISS_CONTROLLER = 112;
    private static final int MSG_START_PLAY = 113;
    private static final int MSG_FAILED = 115;
    private static final int MSG_UPDATE_POSITION = 119;
    private static final int MSG_PLAY_COMPLATE = 221;
    private static final int MSG_CACHE_UPDATE = 223;
    private static final int MSG_REPEAT = 224;
    private static final int MSG_SHOW_BUFFER = 701;
    private static final int MSG_HIDE_BUFFER = 702;

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARE:
                    // When the player is not idle, the worker blocks until completion notifies
                    // SYNC_Playing or onDestroyView interrupts it, so a new prepare cannot overlap
                    // running playback.
                    if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                        synchronized (SYNC_Playing) {
                            try {
                                // Runs on the "Event" worker thread, so this wait blocks only
                                // later messages for that thread, never the UI. It returns when
                                // VideoCompletelistener.onCompleted notifies SYNC_Playing, or when
                                // onDestroyView interrupts it; an interrupt is logged and the
                                // status still becomes PREPARING.
                                SYNC_Playing.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;

            }
        }
    }


    class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_PLAY:
                    tvVideoComplete.setVisibility(View.GONE);
                    //设置播放按钮显示为暂停
                    btnVideoPause.setImageResource(com.zenvolio.app3030.R.drawable.video_play_btn_pause);

                    //设置屏幕常亮
                    if (mWakeLock != null && !mWakeLock.isHeld()) {
                        // Keeps the screen on only while playback is running; completion, failure
                        // and onDestroyView release the lock.
                        mWakeLock.acquire();
                    }
                    break;
                case MSG_FAILED:
                    String toast;
                    // Picks the message: an http source with a network gives the load-error
                    // string, an http source without one gives the not-connected string, and any
                    // other source gives a fixed text.
                    if (mVideoSource.startsWith("http")) {
                        if (NetworkReceiver.isNetConnected()) {
                            toast = getString(com.zenvolio.app3030.R.string.load_data_error);
                        } else {
                            toast = getString(com.zenvolio.app3030.R.string.network_not_connect);
                        }

                    } else {
                        toast = "视频加载失败";
                    }
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                    ((SuperActivity)getActivity()).dismissProgress();
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    showHint();
                    // Marking playback complete makes the pause button call startToPlay, which
                    // resets the player and tries again.
                    isComplete = true;
                    break;
                //设置进度条的最大进度
                // 更新文字
                case MSG_UPDATE_POSITION:
                    // The maximum is set on every tick because the duration can still be 0 early
                    // on; progress and maximum are both in milliseconds.
                    seekBar.setMax(mPlayer.getDuration());
                    //设置视频播放的当前值
                    seekBar.setProgress(mPlayer.getCurrentPosition());
                    tvWatchTime.setText(CommonDateUtils.formatSeconds((int)(mPlayer.getCurrentPosition()/1000f+0.5f)));
                    // The total time label is left unchanged while the duration is still 0.
                    if (mPlayer.getDuration()!=0) {
                        tvVideoTime.setText(CommonDateUtils.formatSeconds((int)(mPlayer.getDuration()/1000f+0.5f)));
                    }
                    break;
                // 播放结束
                case MSG_PLAY_COMPLATE:
                    // While the fragment is stopped, the end overlay is skipped, but the icon,
                    // buffer view and wake lock are still reset.
                    if (!isStop) {
                        tvVideoComplete.setText("视频已结束");
                        tvVideoComplete.setVisibility(View.VISIBLE);
                        showHint();
                        isComplete = true;
                    }
                    btnVideoPause.setImageResource(com.zenvolio.app3030.R.drawable.video_play_btn_play2);
                    rlVideoCache.setVisibility(View.GONE);
                    //取消屏幕常亮
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    break;

                // 每10秒重复发送
                case MSG_REPEAT:
                    // Each handling posts the next one 10,000 ms later, so once started it repeats
                    // until onDestroyView removes it.
                    sendEmptyMessageDelayed(MSG_REPEAT, 10000);
                    break;

                // 刷新缓存进度
                case MSG_CACHE_UPDATE:
                    // msg.obj must be an Integer percentage; for example, 42 sets the bar to 42
                    // and the label to "42%".
                    Integer progress= (Integer) msg.obj;
                    pbVideoCache.setProgress(progress);
                    tvVideoCache.setText(progress+"%");
                    break;
                //显示缓冲进度条
                case MSG_SHOW_BUFFER:
                    rlVideoCache.setVisibility(View.VISIBLE);
                    break;
                //隐藏缓冲进度条
                case MSG_HIDE_BUFFER:
                    rlVideoCache.setVisibility(View.GONE);
                    break;
                case DIMISS_CONTROLLER:
                    hideHint();
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the label; setProgress from the timer passes fromUser as
        // false. For example, 125,400 ms gives 125.9, cast to 125 seconds.
        if (fromUser){
            tvWatchTime.setText(CommonDateUtils.formatSeconds((int)(progress/1000f+0.5f)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, when the finger lifts, to the bar's position in milliseconds rather than on
        // every drag step.
        int ms = seekBar.getProgress();
        if(mPlayer != null)
        {
            mPlayer.seekTo(ms);
        }
    }


    /**
     * Sends an order-creation request for the video. A success response stores the order id and
     * hands the payment parameters to weixinPay, while errors are left to the base listener.
     */
    private void createOrder(long videoId) {
        ApiParam param=new ApiParam();
        param.setUrl(Url.ORDER_CREATE_WITH_PAY_PARAMS);
        param.setResponseClazz( PayOrderCreateResponse.class);
        param.putParam("iid",activity.getBindIid());
        param.putParam("orderType",18);
        param.putParam("rid",AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        // getRawOffset gives the default zone's offset from UTC in milliseconds without daylight
        // saving; UTC+8 sends 28,800,000.
        param.putParam("timeZone",TimeZone.getDefault().getRawOffset());
        // The video id is sent as a decimal string.
        param.putParam("keys",videoId+"");
        param.putParam("remark","");
        param.putParam("payType",2);
        param.putParam("name",AppApplication.getCurrentUserRole(activity.getBindIid()).getNickname());

        ApiRequest request = new ApiRequest<PayOrderCreateResponse>(param, new MyResponseListener<PayOrderCreateResponse>(activity) {
            @Override
            public void onResponse(PayOrderCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()){
                    orderId = response.getOrderId();
                    weixinPay(response.getRet1(), response.getRet(), response.getTimestamp(), response.getSign());
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });

        executeRequest(request);
    }

    private void weixinPay(String ret1, String ret, String timestamp, String sign) {
        WeixinPayUtils payUtil = new WeixinPayUtils();

        // Registers this fragment as the payment callback before sending the request, so the
        // result reaches call.
        WeixinShareUtils.getInstance().setPayCallBack(this);
        payUtil.payReq(null,null, ret1,ret,timestamp,sign);

        // Lets the next onResume check whether a success callback arrived for this payment.
        alreadyGoToWeixinPay = true;

    }

    @Override
    public void call(int code) {
        activity.dismissProgress();
        if (code == 0){
            isWeixinPaySuccess = true;
            payResultAction(true);
        } else {
            alertDialog();
        }
    }

    private void payResultAction(boolean isSuccess) {
        // Nothing is shown unless an order was created. On success it toasts, reloads the hosting
        // ChargeVideoPlayActivity's data and broadcasts the video lock change; on failure it only
        // toasts.
        if (orderId!=0) {
            if (isSuccess) {
                BaseUtils.showToast(activity, "支付成功");
                if (activity instanceof ChargeVideoPlayActivity){

                    ((ChargeVideoPlayActivity) activity).loadNetWorkData();

                }
                LocalBroadcastUtils.notifyVideoLockChanged();
            } else {
                BaseUtils.showToast(activity, "支付失败");
            }
        }
    }
}
