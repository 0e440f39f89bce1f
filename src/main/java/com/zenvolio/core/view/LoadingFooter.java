/*
 * Wraps a footer text view whose visibility and text follow a three-value state. setState can
 * apply a state at once or post it to the main thread after a delay. Both paths end in the same
 * method, so the state field and the view always change together.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A list's footer: hidden while idle, 加载中… while loading, 没有更多了 at the end. */
public class LoadingFooter {

    public enum State {
        Idle, TheEnd, Loading
    }

    /**
     * Bound to the main looper, so delayed updates touch the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        // Inflated without a parent; the list that adds it supplies the layout parameters.
        view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_loading_footer, null);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        view.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        // Idle still sets the end text, but the view is hidden then.
        view.setText(state == State.Loading ? "加载中…" : "没有更多了");
    }

    /** Takes the new state after the delay. */
    public void setState(final State state, long delayMs) {
        // Pending posts are never cancelled, so a delayed state still lands after a later
        // immediate one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delayMs);
    }
}
