package app.fitness.ui;

import app.metric.MetricKey;

/**
 * onMetricChanged receives the previous MetricKey and only a name for the new one.
 */
public interface CellListener {
	/** Called when the cell's metric changes. */
	void onMetricChanged(MetricKey oldMetric, String newName);

	void onRefresh();
}
