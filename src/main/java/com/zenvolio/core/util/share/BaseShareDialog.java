package com.zenvolio.core.util.share;

import android.app.Activity;

import com.zenvolio.core.bean.CommonCard;

/** The share dialog the app registers with ShareDialogManager. */
public abstract class BaseShareDialog {

    public abstract void show(Activity activity, CommonCard card);
}
