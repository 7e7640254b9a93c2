// Stand-in for MPAndroidChart (served only as an AAR elsewhere): the chart legend (data set labels with their colors).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
