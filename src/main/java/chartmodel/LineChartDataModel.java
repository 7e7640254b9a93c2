package chartmodel;

/**
 * The data of a line chart.
 */
public abstract class LineChartDataModel extends AxisChartDataModel {
}
