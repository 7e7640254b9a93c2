// Stand-in for com.google.android.material.tabs (AAR not served here): a tab declared in a layout.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/** A tab written in a layout inside a TabLayout, which turns it into a tab with its text. */
public class TabItem extends View {
    public final CharSequence text;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = values.getText(0);
        values.recycle();
    }
}
