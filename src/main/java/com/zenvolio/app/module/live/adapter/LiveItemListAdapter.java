/*
 * Binds every row with one layout. Each row shows the sender, then content parsed from the item's
 * JSON string and chosen by the item's type, then the reward and delete actions, which go back to
 * LiveContentListActivity. Because holders are recycled, each bind first resets the image's
 * visibility and both click listeners before bindContent sets what the type needs. One MediaPlayer
 * is shared by all rows, and play releases the previous one. onPause and onDestroy let the host
 * stop or release it.
 */
package com.zenvolio.app.module.live.adapter;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3030.R;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A live's items with their sender and time: 1 text, 2 audio that plays on tap, 3 images that open the gallery,
 * 4 a video's cover and length, 5 a live room; each offers a reward and, to the live's owner, delete.
 */
public class LiveItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference rather than copied, so the activity's changes to the list show after a
     * notify call.
     */
    private final List<LiveItem> list;
    private final LiveInfo info;
    private final LiveContentListActivity activity;
    /**
     * At most one player at a time. Null when nothing has played yet or after release.
     */
    private MediaPlayer player;

    public LiveItemListAdapter(List<LiveItem> list, LiveInfo info, LiveContentListActivity activity) {
        this.list = list;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All types share one layout, so any holder can show any item. ViewHolder is abstract,
        // hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LiveItem item = list.get(position);
        View view = holder.itemView;
        // The avatar is requested at 36 by 36 through transformImageUrl and cropped to a circle.
        Glide.with(activity).load(BaseUtils.transformImageUrl(item.getSenderImg(), 36, 36))
                .placeholder(R.drawable.placeholder_avatar126).bitmapTransform(new CircleCropTransformation(activity))
                .into((ImageView) view.findViewById(R.id.ivAvatar));
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getSenderName());
        ((TextView) view.findViewById(R.id.tvTime)).setText(CommonDateUtils.getArticleComment(item.getCreateTime()));
        TextView contentTv = (TextView) view.findViewById(R.id.tvContent);
        ImageView contentIv = (ImageView) view.findViewById(R.id.img);
        // Reset here because a recycled view may still show the previous item's image or react to
        // its clicks.
        contentIv.setVisibility(View.GONE);
        view.setOnClickListener(null);
        contentIv.setOnClickListener(null);
        // Content that is not a JSON object falls back to the raw string as text. A type 3 item
        // without an images array also ends up in this fallback, through getJSONArray.
        try {
            bindContent(item, new JSONObject(item.getContent()), view, contentTv, contentIv);
        } catch (JSONException e) {
            contentTv.setText(item.getContent());
        }
        view.findViewById(R.id.ivComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.rewardDialog(item);
            }
        });
        View delete = view.findViewById(R.id.delEdit);
        // Delete shows only when the live's owner role equals the viewer's role for the bound
        // interest.
        delete.setVisibility(info.getRid() == AppApplication.getRoleIdByInterestId(activity.getBindIid()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.delLiveItem(item);
            }
        });
    }

    private void bindContent(LiveItem item, final JSONObject content, View view, TextView contentTv, ImageView contentIv)
            throws JSONException {
        // optString does not throw when text is missing, so every type can build its label.
        String text = content.optString("text");
        switch (item.getType()) {
            case 2:
                // The audio row shows the duration number, and the whole row becomes the play
                // button.
                contentTv.setText("▶ 语音 " + content.optInt("duration") + "\"");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(content.optString("audio"));
                    }
                });
                break;
            case 3:
                // getJSONArray throws when images is absent, which sends the item to the raw-text
                // fallback in onBindViewHolder.
                JSONArray array = content.getJSONArray("images");
                final List<String> images = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    images.add(array.getString(i));
                }
                // The count appears only for two or more images. For example, three images add 3
                // after the text, and one image adds nothing.
                contentTv.setText(text + (images.size() > 1 ? " (" + images.size() + "张)" : ""));
                // Only the first image shows inline; a tap opens the whole list starting at index
                // 0.
                showImage(contentIv, images.get(0));
                contentIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseUtils.viewMultiImage(activity, images, images, 0, false);
                    }
                });
                break;
            case 4:
                contentTv.setText(text + " 视频 " + CommonDateUtils.formatSeconds(content.optInt("duration")));
                showImage(contentIv, content.optString("image"));
                contentIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW)
                                .setDataAndType(android.net.Uri.parse(content.optString("video")), "video/*"));
                    }
                });
                break;
            case 5:
                contentTv.setText("直播：" + text);
                showImage(contentIv, content.optString("cover"));
                // A live room opens the player from a tap anywhere in the row, passing roomNo as
                // room_number.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new android.content.Intent(activity, VideoPlayNewVersionActivity.class)
                                .putExtra("room_number", content.optString("roomNo")));
                    }
                });
                break;
            // Type 1 and any unknown type show only the text.
            default:
                contentTv.setText(text);
                break;
        }
    }

    private void showImage(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(url).placeholder(R.color.default_img).centerCrop().into(imageView);
    }

    /** Plays the audio, from the device's own copy where it has one. */
    private void play(String url) {
        // Releases any earlier player first, so a new tap stops whatever is playing.
        onDestroy();
        // A local copy, when getLocalPath finds one, is played instead of the URL.
        String local = CommonHandler.getLocalPath(url);
        player = new MediaPlayer();
        try {
            player.setDataSource(local != null ? local : url);
            // prepare() has to finish before start(), as MediaPlayer requires.
            player.prepare();
            player.start();
        } catch (IOException e) {
            BaseUtils.showToast(activity, "语音播放失败");
        }
    }

    /**
     * Pauses without releasing, so the player keeps its position.
     */
    public void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Does nothing when there is no player. Nulling the field lets play and onPause treat it as
     * absent.
     */
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
