// Stand-in for MPAndroidChart (served only as an AAR elsewhere): the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** Where labels go, as XAxisPosition.ordinal() + 1; 1 top (the default), 2 bottom. */
    public int position = 1;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setPosition(XAxisPosition position) {
        this.position = position.ordinal() + 1;
    }
}
