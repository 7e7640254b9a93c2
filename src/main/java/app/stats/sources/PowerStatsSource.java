/*
 * Gets power from the sensor stream. release subscribes a kind-0 StatsUpdater, whose events reach
 * updatePower through EventConsumer, and refresh unsubscribes it.
 */
package app.stats.sources;

import app.chart.ChartSeries;
import app.head2head.PowerBinding;
import com.velvono.xertebc.MainService;

public final class PowerStatsSource extends PowerBinding {
    public StatsUpdater statsUpdater;

    @Override
    public final void release() {
        MainService service = MainService.getInstance();
        // With no running MainService, no updater is made and no power arrives.
        if (service != null) {
            this.statsUpdater = new StatsUpdater(0, this, service.sensorSink);
        }

    }

    @Override
    public final ChartSeries createSeries() {
        return ChartSeries.createDefault();
    }

    @Override
    public final void refresh() {
        StatsUpdater updater = this.statsUpdater;
        if (updater != null) {
            updater.unregister();
            this.statsUpdater = null;
        }

    }
}
