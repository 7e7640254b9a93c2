/*
 * Extends SwipeRefreshLayout so an attached help view moves down along with the refresh indicator.
 * At construction, reflection opens SwipeRefreshLayout's private current and original offset
 * fields. After each touch event, their difference is applied as the help view's vertical
 * translation. If either field cannot be found, touch handling is the superclass's alone. Without
 * an attached help view, nothing is moved.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

/**
 * part of work to convert progress bar view to match
 * store measured values. Goal is to have the help
 * view move with the progress bar.
 *
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    // Reference to the view to modify
    public View helpView;
    public void attachHelpView(View view) {
        this.helpView = view;
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Handler handler = new Handler();


        init();
    }

    public Field mCurrentTargetOffsetTop;
    public Field mOriginalOffsetTop;

    public void init() {
        // setup introspection to get the offset
        try {
             // The names must match private fields inside SwipeRefreshLayout. On
             // NoSuchFieldException the missing field stays null, and onTouchEvent checks for
             // that.
             mCurrentTargetOffsetTop = SwipeRefreshLayout.class.getDeclaredField("mCurrentTargetOffsetTop");
            mCurrentTargetOffsetTop.setAccessible(true);
             mOriginalOffsetTop = SwipeRefreshLayout.class.getDeclaredField("mOriginalOffsetTop");
            mOriginalOffsetTop.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(helpView != null) {
            int top1 = helpView.getTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so the offsets read below already reflect this
        // gesture.
        boolean handled = super.onTouchEvent(ev);
        if (mCurrentTargetOffsetTop == null || mOriginalOffsetTop == null) {
            return handled;
        }
        // Modify view properties
        try {
            int currentTarget = mCurrentTargetOffsetTop.getInt(this);
            int originalTarget = mOriginalOffsetTop.getInt(this);

            // For example, a current offset of 120 and an original offset of -40 give a diff of
            // 160, so the help view is shifted down 160 px.
            int diff = currentTarget - originalTarget;
            if(this.helpView != null) {
                float translationY = ViewCompat.getTranslationY(this.helpView);
                // The call is skipped when the help view already sits at that offset.
                if(diff != translationY) {
                    ViewCompat.setTranslationY(this.helpView, (float)diff);
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return handled;
    }
}
