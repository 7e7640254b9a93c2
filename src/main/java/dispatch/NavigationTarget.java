package dispatch;

import app.fitness.ui.CellListener;
import app.metric.MetricKey;

/**
 * Cell listener handed to a metric grid by its owner. Kind 14 is the power gauge screen, whose
 * grid shows a fixed pair of metrics (MPA and relative power): metric changes are not kept and
 * a refresh asks the owner for nothing more, so both callbacks do nothing for it.
 */
public final class NavigationTarget implements CellListener {
    public final int kind;
    public final Object owner;

    public NavigationTarget(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMetricChanged(MetricKey oldMetric, String newName) {
    }

    @Override
    public void onRefresh() {
    }
}
