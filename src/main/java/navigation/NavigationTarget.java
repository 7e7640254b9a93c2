package navigation;

import app.fitness.ui.CellListener;
import app.metric.MetricKey;

/**
 * Holder of a home screen collaborator. Kind 11 is the home screen's presenter and holds the
 * session manager in {@link #target}; kind 12 holds the home screen fragment and is the cell
 * listener of its launch-screen metric grid, whose choice of metrics is kept by the grid itself,
 * so the callbacks have nothing to add.
 */
public final class NavigationTarget implements CellListener {
    public final int kind;
    public final Object target;

    public NavigationTarget(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMetricChanged(MetricKey oldMetric, String newName) {
    }

    @Override
    public void onRefresh() {
    }
}
