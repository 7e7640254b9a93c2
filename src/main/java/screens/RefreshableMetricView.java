package screens;

import metrics.MetricView;

/** A metric view that can redraw itself when its metric's settings change. */
public interface RefreshableMetricView extends MetricView, Refreshable {
}
