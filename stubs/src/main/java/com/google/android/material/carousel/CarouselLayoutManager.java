// Stand-in for com.google.android.material.carousel (AAR not served here): a horizontal item row.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays carousel items out in one horizontal row. */
public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager() {
        super(HORIZONTAL);
    }

    /** Lays the items out again (after the item sizes changed). */
    public void n0() {
        requestLayout();
    }
}
