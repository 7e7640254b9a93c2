// Stand-in for com.google.android.material.tabs (AAR not served here): a tab declared in a layout.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A tab written inside a TabLayout in a layout file; the TabLayout turns it into a tab. */
public class TabItem extends View {
    public final CharSequence text;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        text = res != 0 ? context.getText(res) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
    }
}
