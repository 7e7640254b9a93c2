/*
 * Adds the visible x-range and narrows getData to an axis-based data model.
 */
package app.chart.data;

import chartmodel.AxisChartDataModel;

public interface ChartXRangeProvider extends ChartDataProvider {

    float getLowestVisibleX();
    float getHighestVisibleX();

    AxisChartDataModel getData();
}
