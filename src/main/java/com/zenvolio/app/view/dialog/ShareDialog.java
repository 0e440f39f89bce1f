/*
 * Shows a two-item list dialog titled with the card's title. When an item is tapped, it shares the
 * card as a web page through WeixinShareUtils.
 */
package com.zenvolio.app.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.share.BaseShareDialog;

import org.json.JSONException;

/** The app's share dialog: the card's title and the share targets, WeChat friends and moments (WeixinShareUtils). */
public class ShareDialog extends BaseShareDialog {

    /** The same dialog for a card the app made itself (own). */
    public void show(Activity activity, CommonCard card, boolean own) {
        show(activity, card);
    }

    @Override
    public void show(final Activity activity, final CommonCard card) {
        new AlertDialog.Builder(activity)
                .setTitle(card.getCardTitle())
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the tapped index, so only the second item passes true. A
                            // false return shows a toast.
                            if (!WeixinShareUtils.getInstance().shareWeb(activity, card, which == 1)) {
                                BaseUtils.showToast(activity, "未安装微信");
                            }
                        } catch (JSONException e) {
                            // A JSONException while sharing also ends in a toast, so the tap never
                            // throws.
                            BaseUtils.showToast(activity, "分享失败");
                        }
                    }
                })
                .show();
    }
}
