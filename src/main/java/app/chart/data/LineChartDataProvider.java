/*
 * Extends the x-range provider with direct access to the line chart data model.
 */
package app.chart.data;

import chartmodel.LineChartDataModel;

public interface LineChartDataProvider extends ChartXRangeProvider {

    LineChartDataModel getLineData();
}
