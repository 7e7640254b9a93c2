/*
 * Holds the views of one car monitor row, each looked up once by id from the inflated row view so
 * that binding does not search the view tree again. On small screens, three header texts are
 * swapped for alternate strings when the holder is built.
 */
package app.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.xertebc.home.CarMonitorActivity;

import app.list.ItemHolder;
import singleton.StringResources;

public final class CarMonitorViewHolder extends ItemHolder {
    /**
     * Kept so that MonitorAdapter can read the activity's speed-unit setting, empty-state flag and
     * context when it binds this row.
     */
    public final CarMonitorActivity activity;
    public final ImageView icon;
    public final TextView indexText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView distanceText;
    public final TextView unitText;
    public final TextView speedUnitText;
    public final TextView carSpeedUnitText;

    public CarMonitorViewHolder(CarMonitorActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.icon = (ImageView) view.findViewById(2131361977);
        this.indexText = (TextView) view.findViewById(2131361978);
        this.titleText = (TextView) view.findViewById(2131361975);
        this.subtitleText = (TextView) view.findViewById(2131361989);
        this.detailText = (TextView) view.findViewById(2131361986);
        this.dateText = (TextView) view.findViewById(2131361974);
        this.timeText = (TextView) view.findViewById(2131361988);
        this.distanceText = (TextView) view.findViewById(2131361985);
        this.unitText = (TextView) view.findViewById(2131361976);
        this.speedUnitText = (TextView) view.findViewById(2131361990);
        this.carSpeedUnitText = (TextView) view.findViewById(2131361987);
        // This runs only at construction. bindHolder never sets the text of these three views, so
        // the small-screen strings stay for the holder's whole life.
        if (StringResources.isSmallScreen()) {
            this.titleText.setText(2131951709);
            this.subtitleText.setText(2131951713);
            this.detailText.setText(2131951711);
        }
    }
}
