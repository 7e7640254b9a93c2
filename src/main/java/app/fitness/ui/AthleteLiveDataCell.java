package app.fitness.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.PowerGaugeCell;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.head2head.AthleteSource;
import app.head2head.Head2HeadRow;
import app.head2head.ItemHolder;
import app.head2head.PowerBinding;
import app.metric.EntryList;
import app.metric.MetricKey;
import user.User;

/**
 * One athlete on the live data screen: the name, a power gauge drawn from the athlete's fatigue
 * binding and fed by the power binding, and a row of metric cells filled from the athlete's latest
 * head-to-head row each time the source hands out new rows.
 */
public final class AthleteLiveDataCell extends LinearLayout implements ItemHolder {
    public final TextView nameText;
    public final PowerGaugeCell gauge;
    public final LinearLayout metricRow;
    public final ArrayList<MetricCell2> cells = new ArrayList<>();
    public User athlete;
    public AthleteSource source;

    public AthleteLiveDataCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameText = new TextView(context);
        addView(this.nameText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.gauge = new PowerGaugeCell(context, null);
        addView(this.gauge, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.metricRow = new LinearLayout(context);
        addView(this.metricRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(User athlete, AthleteSource source, PowerBinding fatigue, PowerBinding power, EntryList entries) {
        this.athlete = athlete;
        this.source = source;
        this.nameText.setText(athlete.getFirstName());
        this.gauge.setAthleteFatigueSource(fatigue);
        // As for the fatigue binding: release starts the updates, which go to the gauge.
        power.release();
        power.powerTarget = new WeakReference<>(this.gauge);
        List keys = entries.snapshot();
        for (Object key : keys) {
            MetricCell2 cell = new MetricCell2(keys.size(), (MetricKey) key, getContext(), "athleteLiveData");
            this.cells.add(cell);
            this.metricRow.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        source.addHolder(this);
    }

    @Override
    public List getItems() {
        ArrayList<User> items = new ArrayList<>();
        items.add(this.athlete);
        return items;
    }

    /** New rows arrived: the cells show the athlete's latest values (Gap is the row's "behind"). */
    @Override
    public void setItems(List items) {
        Head2HeadRow row = this.source.findRow(this.athlete.getId());
        if (row == null) {
            return;
        }
        JSONObject values = (JSONObject) row.data.target;
        post(() -> {
            // The gauge's number is the member's power in the row, as the power binding reads it.
            this.gauge.onSample(values.optDouble("power", 0.0D), 0L);
            for (MetricCell2 cell : this.cells) {
                String variant = cell.metric.variant;
                String field = "Gap".equals(variant) ? "behind" : "Current".equals(variant) ? cell.metric.group.toLowerCase() : variant.toLowerCase();
                cell.setValueText(values.has(field) ? String.valueOf(Math.round(values.optDouble(field))) : cell.getPlaceholderValue());
            }
        });
    }
}
