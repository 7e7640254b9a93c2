// Stand-in for MPAndroidChart (served only as an AAR elsewhere): the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";
}
