// Stand-in for MPAndroidChart (served only as an AAR elsewhere): a line data set as the chart data holds it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();
}
