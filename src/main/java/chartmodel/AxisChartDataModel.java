package chartmodel;

/**
 * Chart data laid out along an x axis.
 */
public abstract class AxisChartDataModel extends ChartDataModel {
}
