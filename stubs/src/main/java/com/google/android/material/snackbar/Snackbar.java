// Stand-in for com.google.android.material.snackbar (AAR not served here): the members the app calls.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-line message shown at the bottom of the nearest frame (or the window content) above the
 * given view, removed again after its duration.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView text;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Snackbar(ViewGroup parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        text = new TextView(parent.getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        int pad = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        view.addView(text);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text, duration);
    }

    // The window's content frame, or the first FrameLayout met going up when there is none.
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (ViewGroup) v;
                }
                if (fallback == null) {
                    fallback = (ViewGroup) v;
                }
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Unlike the library's Snackbar, which checks for a CoordinatorLayout first and gives no
        // parent when no FrameLayout is found, this falls back to the given view itself when it is
        // a ViewGroup.
        return fallback != null ? fallback : view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public View getView() {
        return view;
    }

    public Snackbar setActionTextColor(int color) {
        text.setLinkTextColor(color);
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (duration != LENGTH_INDEFINITE) {
            // Any duration other than LENGTH_SHORT waits 2750 ms here, whereas the library treats
            // a positive duration as milliseconds.
            handler.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500L : 2750L);
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
