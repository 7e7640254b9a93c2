/*
 * Exposes the y-range, visible-count limit, highlight distance and data model that a chart reads.
 */
package app.chart.data;

import chartmodel.ChartDataModel;

public interface ChartDataProvider
{
    float getYChartMax();
    float getYChartMin();

    int getMaxVisibleCount();

    float getMaxHighlightDistance();

    ChartDataModel getData();
}
