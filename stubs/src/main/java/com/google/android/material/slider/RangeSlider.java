// Stand-in for com.google.android.material.slider (AAR not served here): a slider with one or more thumbs.
package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;

public class RangeSlider extends BaseSlider<RangeSlider> {
    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
