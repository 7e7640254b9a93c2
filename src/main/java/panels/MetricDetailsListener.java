package panels;

import app.metric.MetricKey;

/**
 * Told when the metric shown at a place on screen has been changed.
 */
public interface MetricDetailsListener {

    void onMetricChanged(MetricKey metric, String displayLocation);
}
