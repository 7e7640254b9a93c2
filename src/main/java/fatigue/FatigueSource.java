package fatigue;

import app.chart.ChartSeries;
import app.head2head.AthleteSource;
import app.head2head.Head2HeadRow;
import app.head2head.ItemHolder;
import app.head2head.PowerBinding;
import user.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Live fatigue for one group-ride member, read from the head-to-head row whose id matches
 * {@link #athlete}. The fatigue series is built from the row's signature (pp, tp, ltp, hie) and
 * its current MPA; the row's "power" is pushed to the bound view whenever the rows change.
 */
public final class FatigueSource extends PowerBinding implements ItemHolder {
    public AthleteSource source;
    public User athlete;
    public ArrayList<User> athletes;

    @Override
    public final void release() {
        if (source != null) {
            source.addListener(this);
        }
    }

    @Override
    public final void refresh() {
        if (source != null) {
            source.removeListener(this);
        }
    }

    @Override
    public final List getItems() {
        return athletes;
    }

    /** The list is not read; the member's row is looked up again and its power pushed. */
    @Override
    public final void setItems(List items) {
        JSONObject row = findRow();
        if (row != null) {
            updatePower(row.optDouble("power", 0.0D));
        }
    }

    /** An empty series when the member or the row is missing. */
    @Override
    public final ChartSeries createSeries() {
        JSONObject row = findRow();
        if (row == null) {
            return new ChartSeries();
        }
        double mpa = row.optDouble("mpa", 1000.0D);
        double peakPower = row.optDouble("pp", 1000.0D);
        double lowThresholdPower = row.optDouble("ltp", 0.0D);
        double highIntensityEnergy = row.optDouble("hie", 20000.0D);
        double thresholdPower = row.optDouble("tp", 250.0D);
        double usedEnergy = Math.sqrt(Math.max(0.0D, peakPower - mpa) / (peakPower - thresholdPower))
                * highIntensityEnergy;
        ChartSeries series = new ChartSeries(0);
        series.peakPower = peakPower;
        series.usedEnergy = usedEnergy;
        series.thresholdPower = thresholdPower;
        series.lowThresholdPower = lowThresholdPower;
        series.highIntensityEnergy = highIntensityEnergy;
        return series;
    }

    private JSONObject findRow() {
        if (athlete == null || source == null) {
            return null;
        }
        String id = athlete.getId();
        if (id == null || id.isEmpty()) {
            return null;
        }
        Head2HeadRow row = source.findRow(id);
        return row == null ? null : (JSONObject) row.data.target;
    }
}
