package chartmodel;

/**
 * The data a chart draws.
 */
public abstract class ChartDataModel {
}
