/*
 * Scrolls a horizontal LinearLayout of queued views across the frame by moving its translationX on
 * a main-thread Handler. startScroll places the row and starts the loop, while stopScroll and
 * reStartScroll pause it and resume it from where it stands. Speed and direction are read on every
 * frame, so they can change while it runs.
 */
package com.zenvolio.app.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A row of views that scrolls across: direction 2 right to left, else left to right, by speed px a frame. */
public class MarqueeView extends FrameLayout {

    private final LinearLayout row;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int margin;
    private int speed = 1;
    private int direction = 2;
    private boolean scrolling;
    /**
     * Runs one frame every 30 ms. With direction 2, width 200, margin 300 and speed 1, x goes 300,
     * 299 ... -200; then -201 passes -width and wraps back to 300.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float x = row.getTranslationX() + (direction == 2 ? -speed : speed);
            if (x < -row.getWidth() || x > margin) {
                x = direction == 2 ? margin : -row.getWidth();
            }
            row.setTranslationX(x);
            handler.postDelayed(this, 30);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Where a scroll starts, in px from the left. */
    public void setViewMargin(int px) {
        margin = px;
    }

    public void addViewInQueue(View view) {
        row.addView(view);
    }

    public void removeViewInQueue(View view) {
        row.removeView(view);
    }

    /** How many views are queued. */
    public int getChildView() {
        return row.getChildCount();
    }

    public void setScrollSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    public void startScroll() {
        row.setTranslationX(direction == 2 ? margin : 0);
        reStartScroll();
    }

    public void reStartScroll() {
        // The flag keeps a second post from starting two loops that would move at double speed.
        if (!scrolling) {
            scrolling = true;
            handler.post(step);
        }
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(step);
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
