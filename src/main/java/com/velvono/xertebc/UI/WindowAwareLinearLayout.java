/*
 * A LinearLayout that reports its window attachment through an optional BooleanCallback. It passes
 * true after it is attached and false after it is detached.
 */
package com.velvono.xertebc.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui3.BooleanCallback;

public class WindowAwareLinearLayout extends LinearLayout {

    public BooleanCallback listener;

    public WindowAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();
        // A listener set after the view is already attached gets no call for that attach. It hears
        // only the next detach or attach.
        BooleanCallback callback = this.listener;
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public final void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        BooleanCallback callback1 = this.listener;
        if (callback1 != null) {
            callback1.onResult(false);
        }
    }

    public void setListener(BooleanCallback listener) {
        this.listener = listener;
    }
}
