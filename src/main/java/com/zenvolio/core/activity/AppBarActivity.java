/*
 * Wraps each screen in the app_bar_activity layout and sends subclass layouts into its
 * appBarContent container, so subclasses keep calling setContentView as usual. The two left views
 * finish the screen, and the right icons forward to overridable hooks through the shared onClick.
 */
package com.zenvolio.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.util.BaseUtils;

/** A screen under an app bar: left icon and text that finish, a title, two right icons with their hooks. */
public class AppBarActivity extends SuperActivity {

    private boolean statusBarTransparent;
    private View appBar;
    private TextView titleTv;
    private ImageView rightIcon;
    private ImageView rightIcon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before the window is set up, so a subclass must call
        // shouldStatusBarTransparent before super.onCreate for it to take effect.
        if (statusBarTransparent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Calls the SuperActivity version, so rootView becomes the bar layout itself.
        super.setContentView(R.layout.app_bar_activity);
        appBar = findViewById(R.id.appBar);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        rightIcon2 = (ImageView) findViewById(R.id.rightIcon2);
        for (int id : new int[]{R.id.leftIcon, R.id.leftTextView, R.id.rightIcon, R.id.rightIcon2}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** The layout goes below the app bar. */
    @Override
    public void setContentView(int layoutResID) {
        // Works only after onCreate, because appBarContent exists only once the bar layout is set.
        layoutInflater.inflate(layoutResID, (ViewGroup) findViewById(R.id.appBarContent));
    }

    protected void shouldStatusBarTransparent(boolean transparent) {
        statusBarTransparent = transparent;
    }

    /** The bar turns see-through and the content reaches under it. */
    protected void setAppBarTransparent() {
        setAppBarBackgroundColor(Color.TRANSPARENT);
        ((FrameLayout.LayoutParams) findViewById(R.id.appBarContent).getLayoutParams()).topMargin = 0;
    }

    /** Moves the bar's items below the status bar that the content reaches under. */
    protected void adjustAppBarBehindStatusBar() {
        int height = BaseUtils.getStatusBarHeight(this);
        appBar.setPadding(appBar.getPaddingLeft(), height, appBar.getPaddingRight(), appBar.getPaddingBottom());
        // Adds to the current height, so each call grows the bar again. A 144 px bar with a 72 px
        // status bar becomes 216 px with 72 px of top padding, which leaves 144 px for the items.
        appBar.getLayoutParams().height += height;
    }

    public View getAppBar() {
        return appBar;
    }

    public void setAppBarBackgroundColor(int color) {
        appBar.setBackgroundColor(color);
    }

    protected void setAppBarTitle(String title) {
        titleTv.setText(title);
    }

    protected void setAppBarRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
    }

    protected void setAppBarRightIcon2(int resId) {
        rightIcon2.setImageResource(resId);
        rightIcon2.setVisibility(View.VISIBLE);
    }

    public void onAppBarRightClick() {
    }

    public void onAppBarRightIcon2Click() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftIcon || id == R.id.leftTextView) {
            finish();
        } else if (id == R.id.rightIcon) {
            onAppBarRightClick();
        } else if (id == R.id.rightIcon2) {
            onAppBarRightIcon2Click();
        }
    }
}
