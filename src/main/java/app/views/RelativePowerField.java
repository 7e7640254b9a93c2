package app.views;

import android.content.Context;

import app.power.RelativePowerMetric;
import ui.datafield.DataField;
import ui.datafield.DataFieldListener;

/**
 * The relative power metric as a field of its own (for cells and lists): it shows the metric's
 * value, names and units and tells its listeners whenever the metric changes (after init).
 */
public final class RelativePowerField extends DataField implements DataFieldListener {
    public final RelativePowerMetric metric;

    public RelativePowerField(RelativePowerMetric metric, Context context) {
        super(context);
        this.metric = metric;
    }

    public final void init() {
        this.metric.addListener(this);
    }

    @Override
    public void onFieldUpdated(DataField field) {
        notifyListeners();
    }

    @Override
    public DataField getParent() {
        return this.metric;
    }

    @Override
    public String getDisplay() {
        return this.metric.getDisplay();
    }

    @Override
    public String getAltUnit() {
        return this.metric.getAltUnit();
    }

    @Override
    public String getShortName() {
        return this.metric.getShortName();
    }

    @Override
    public String getLongName() {
        return this.metric.getLongName();
    }

    @Override
    public String getSubtitle() {
        return this.metric.getSubtitle();
    }
}
