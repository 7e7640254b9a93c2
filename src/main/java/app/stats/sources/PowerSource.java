/*
 * Binds the active user's head-to-head row to power values. setItems re-reads the row's "power"
 * and passes it to updatePower, and createSeries builds a ChartSeries from the row's model fields.
 * Rows come from client.findRow, keyed by the user's id. release adds this object as a client
 * listener and refresh removes it.
 */
package app.stats.sources;

import app.chart.ChartSeries;
import app.head2head.AthleteSource;
import app.head2head.Head2HeadRow;
import app.head2head.ItemHolder;
import app.head2head.PowerBinding;
import user.User;
import singleton.StringResources;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PowerSource extends PowerBinding implements ItemHolder {
    public AthleteSource client;
    public ArrayList samples;
    public User activeSession;

    @Override
    public final void release() {
        this.client.addListener(this);
    }

    @Override
    public final List getItems() {
        return this.samples;
    }

    @Override
    public final void setItems(List items) {
        // The items argument is not kept. A null user, an empty id or a missing row makes the call
        // do nothing.
        User user = this.activeSession;
        if (user != null) {
            String id = user.getId();
            if (!StringResources.isNullOrEmpty(id)) {
                Head2HeadRow row = this.client.findRow(id);
                if (row != null) {
                    // A row without "power" yields 0.0.
                    double power = ((JSONObject) row.data.target).optDouble("power", 0.0D);
                    this.updatePower(power);
                }
            }
        }

    }

    @Override
    public final ChartSeries createSeries() {
        User user = this.activeSession;
        // A null user, an empty id and a missing row each fall back to a default ChartSeries.
        if (user == null) {
            return new ChartSeries();
        } else {
            String id = user.getId();
            if (StringResources.isNullOrEmpty(id)) {
                return new ChartSeries();
            } else {
                Head2HeadRow row = this.client.findRow(id);
                if (row == null) {
                    return new ChartSeries();
                } else {
                    double mpa = ((JSONObject) row.data.target).optDouble("mpa", 1000.0D);
                    double peakPower = ((JSONObject) row.data.target).optDouble("pp", 1000.0D);
                    double lowThresholdPower = ((JSONObject) row.data.target).optDouble("ltp", 0.0D);
                    double highIntensityEnergy = ((JSONObject) row.data.target).optDouble("hie", 20000.0D);
                    double thresholdPower = ((JSONObject) row.data.target).optDouble("tp", 250.0D);
                    // energy already used, from how far the current MPA has fallen below peak power
                    double usedEnergy = Math.sqrt(Math.max(0.0D, peakPower - mpa) / (peakPower - thresholdPower)) * highIntensityEnergy;
                    // Worked example: pp 1000, mpa 800, tp 250 and hie 20000 give
                    // sqrt(200/750)·20000 ≈ 10328. With the defaults, mpa equals pp, so usedEnergy
                    // is 0. If pp equals tp the divisor is zero, and the result is NaN or
                    // Infinity.
                    ChartSeries series = new ChartSeries(0);
                    series.peakPower = peakPower;
                    series.usedEnergy = usedEnergy;
                    series.thresholdPower = thresholdPower;
                    series.lowThresholdPower = lowThresholdPower;
                    series.highIntensityEnergy = highIntensityEnergy;
                    return series;
                }
            }
        }
    }

    @Override
    public final void refresh() {
        this.client.removeListener(this);
    }
}
