package fatigue;

import app.chart.ChartSeries;
import app.head2head.PowerBinding;

/**
 * Fatigue for the current user when no live row is available: there is nothing to subscribe
 * to, so start and stop do nothing and the series is the default one.
 */
public final class FatigueHistory extends PowerBinding {

    @Override
    public final void release() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final ChartSeries createSeries() {
        return ChartSeries.createDefault();
    }
}
