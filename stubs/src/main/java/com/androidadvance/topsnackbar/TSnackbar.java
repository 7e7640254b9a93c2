// Stand-in for TopSnackbar (AAR not served here): a message bar shown at the top of a view's parent.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** The bar goes into the nearest FrameLayout at or above view, or view's own parent. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        View v = view;
        ViewGroup fallback = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        while (v != null) {
            // The first FrameLayout going up is taken here, whereas the library's Snackbar-style
            // lookup prefers a CoordinatorLayout or the window's content frame.
            if (v instanceof FrameLayout) {
                return new TSnackbar((ViewGroup) v, text, duration);
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return new TSnackbar(fallback, text, duration);
    }

    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(text);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        bar.addView(action);
        return this;
    }

    public void show() {
        if (bar.getParent() == null) {
            ViewGroup.LayoutParams lp = parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(bar, lp);
        }
        // Any duration other than LENGTH_LONG hides after 1500 ms here, with no slide animation,
        // whereas the library keeps a LENGTH_INDEFINITE bar up until it is dismissed.
        bar.postDelayed(this::dismiss, duration == LENGTH_LONG ? 2750 : 1500);
    }

    public void dismiss() {
        if (bar.getParent() != null) {
            parent.removeView(bar);
        }
    }
}
