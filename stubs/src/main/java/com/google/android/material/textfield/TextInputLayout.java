// Stand-in for com.google.android.material.textfield (AAR not served here): the members the app calls.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A column holding an input frame r; the EditText child goes into r, beside the end-icon
 * layout q whose button u (e.g. a password toggle) is hidden until given an icon.
 */
public class TextInputLayout extends LinearLayout {

    /** The layout at the end of the input frame. */
    public static class EndLayout extends LinearLayout {
        /** The end icon button. */
        public final ImageButton u;

        EndLayout(Context context) {
            super(context);
            u = new ImageButton(context);
            u.setVisibility(GONE);
            addView(u);
        }
    }

    /** The input frame. */
    public final FrameLayout r;
    public final EndLayout q;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        r = new FrameLayout(context);
        super.addView(r, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        q = new EndLayout(context);
        r.addView(q, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            r.addView(child, 0, new FrameLayout.LayoutParams(params.width, params.height));
        } else {
            super.addView(child, index, params);
        }
    }
}
