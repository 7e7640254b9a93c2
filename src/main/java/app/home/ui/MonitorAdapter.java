/*
 * Recycler adapter serving three kinds of list, chosen by which constructor sets mode. Mode 0
 * shows RadarTarget rows for CarMonitorActivity. Mode 1 shows Label headers and MetricKey choices
 * for RecordingConfigFragment. Mode 2 shows WorkoutPlan cards. createHolder inflates the row
 * layout for the mode and bindHolder fills it, attaching a click task that points back at the
 * holder, the adapter or the position. Only the mode-0 constructor creates items, so for the other
 * modes items must be assigned before itemCount or bindHolder run.
 */
package app.home.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.CarMonitorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.async.WorkerTask;
import app.chart2.InfoViewHolder;
import app.fitness.ui.PositionTask;
import app.metric.Label;
import app.metric.DisplayItem;
import app.metric.MetricKey;
import app.metric.UnitFormat;
import app.prefs.PreferenceStore;
import app.radar.RadarTarget;
import app.recycler.ItemAdapter;
import app.list.ItemHolder;
import app.sync2.RatingUtils;
import app.trainer.WorkoutPlan;
import app.ui2.Utils;
import app.workouts.RideHolder;
import metrics.SpeedField;
import singleton.StringResources;
import ui.datafield.DataField;
import user.UserSession;

public final class MonitorAdapter extends ItemAdapter {
    public final int mode;
    /**
     * Holds CarMonitorActivity in mode 0 and RecordingConfigFragment in mode 1, and stays null in
     * mode 2. createHolder and bindHolder cast it according to mode.
     */
    public Object source;
    /**
     * Modes 0 and 1 cast it to ArrayList, while mode 2 accepts any List.
     */
    public List items;

    public MonitorAdapter(RecordingConfigFragment recordingConfigFragment) {
        this.mode = 1;
        this.source = recordingConfigFragment;
    }

    @Override
    public final int itemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void bindHolder(ItemHolder v, int i) {
        switch (this.mode) {
            case 0:
                CarMonitorViewHolder carMonitorViewHolder = (CarMonitorViewHolder) v;
                RadarTarget radarTarget = (RadarTarget) ((ArrayList) this.items).get(i);
                boolean isInternalUser = UserSession.getInstance().isInternalUser();
                TextView textView = carMonitorViewHolder.indexText;
                // The target count is shown only to internal users. For everyone else the view is
                // GONE, so it takes no space in the row.
                if (isInternalUser) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("" + radarTarget.count);
                } else {
                    textView.setVisibility(View.GONE);
                }
                double nearValue = radarTarget.near.value;
                double farValue = radarTarget.far.value;
                SpeedField speedField = null;
                // With no service instance, or no field named Speed that is a SpeedField, the
                // rider's speed counts as 0.
                MainService service = MainService.getInstance();
                if (service != null) {
                    DataField field = service.findField("Speed");
                    if (field instanceof SpeedField) {
                        speedField = (SpeedField) field;
                    }
                }
                // The rider's speed is divided by 3.6, turning km/h into m/s, and farValue is
                // added to it. For example, a speed of 36 and a farValue of 5 give 15, and the
                // next line gives 54.
                double carSpeed = (speedField == null ? 0d : speedField.speed) / 3.6d + farValue;
                double carSpeedKmh = 3.6d * carSpeed;
                CarMonitorActivity carMonitorActivity = carMonitorViewHolder.activity;
                boolean isCarSpeedMps = CarMonitorActivity.isCarSpeedMps(carMonitorActivity);
                // In m/s display the raw values go through formatHeightValue. Otherwise they are
                // multiplied by 3.6 and go through formatDistanceValue.
                String relativeSpeedText = CarMonitorActivity.isCarSpeedMps(carMonitorActivity) ? UnitFormat.formatHeightValue(farValue) : UnitFormat.formatDistanceValue(farValue * 3.6d);
                String carSpeedText = CarMonitorActivity.isCarSpeedMps(carMonitorActivity) ? UnitFormat.formatHeightValue(carSpeed) : UnitFormat.formatDistanceValue(carSpeedKmh);
                String distanceUnit = PreferenceStore.isImperial() ? "ft" : "m";
                String speedUnit = "km/h";
                // speedUnit below always ends up equal to this value, since both depend only on
                // isCarSpeedMps and the imperial setting.
                String carSpeedUnit = isCarSpeedMps ? PreferenceStore.isImperial() ? "ft/s" : "m/s" : PreferenceStore.isImperial() ? "mph" : "km/h";
                if (isCarSpeedMps) {
                    speedUnit = PreferenceStore.isImperial() ? "ft/s" : "m/s";
                } else if (PreferenceStore.isImperial()) {
                    speedUnit = "mph";
                }
                // In the empty state the three value texts are left untouched, and only the units,
                // colours and click handler are refreshed.
                if (!carMonitorActivity.showingEmptyState) {
                    carMonitorViewHolder.dateText.setText(UnitFormat.wholeFormat.format(nearValue));
                    carMonitorViewHolder.timeText.setText(carSpeedText);
                    carMonitorViewHolder.distanceText.setText(relativeSpeedText);
                }
                carMonitorViewHolder.unitText.setText(distanceUnit);
                carMonitorViewHolder.speedUnitText.setText(speedUnit);
                carMonitorViewHolder.carSpeedUnitText.setText(carSpeedUnit);
                StringResources.setOnClick(carMonitorViewHolder.itemView, new DispatchTask(0, carMonitorViewHolder));
                // One colour, chosen by the empty-state flag, is applied to all ten text views and
                // used to tint the icon.
                int cachedColor = carMonitorActivity.showingEmptyState ? Utils.getCachedColor(carMonitorActivity.getApplicationContext(), 2131099810) : Utils.getCachedColor(carMonitorActivity.getApplicationContext(), 2131099714);
                TextView[] textViewArr = {carMonitorViewHolder.indexText, carMonitorViewHolder.titleText, carMonitorViewHolder.subtitleText, carMonitorViewHolder.detailText, carMonitorViewHolder.dateText, carMonitorViewHolder.timeText, carMonitorViewHolder.distanceText, carMonitorViewHolder.unitText, carMonitorViewHolder.speedUnitText, carMonitorViewHolder.carSpeedUnitText};
                for (int index = 0; index < 10; index++) {
                    textViewArr[index].setTextColor(cachedColor);
                }
                carMonitorViewHolder.icon.setColorFilter(cachedColor);
                return;
            case 1:
                AthleteViewHolder athleteViewHolder = (AthleteViewHolder) v;
                DisplayItem metric = (DisplayItem) ((ArrayList) this.items).get(i);
                // Holders are recycled, so every bind first hides the image and resets the
                // typeface. Without this, a header's bold style would carry over to a metric row.
                athleteViewHolder.avatarImage.setVisibility(View.GONE);
                TextView nameText = athleteViewHolder.nameText;
                nameText.setTypeface(null, Typeface.NORMAL);
                if (metric instanceof Label) {
                    String text = ((Label) metric).text;
                    // Only these two label texts are replaced by string resources. Any other label
                    // is shown as it stands, upper-cased.
                    if ("Geo".equals(text)) {
                        text = StringResources.getString(2131951792);
                    } else if ("XertPerformance".equals(text)) {
                        text = StringResources.getString(2131952153);
                    }
                    nameText.setText(text.toUpperCase());
                    nameText.setTypeface(null, Typeface.BOLD);
                    // The status view is VISIBLE for headers and INVISIBLE for metrics, so metric
                    // rows keep its space.
                    athleteViewHolder.statusView.setVisibility(View.VISIBLE);
                    return;
                }
                if (metric instanceof MetricKey) {
                    athleteViewHolder.statusView.setVisibility(View.INVISIBLE);
                    MetricKey metricKey = (MetricKey) metric;
                    nameText.setText("   " + metricKey.describe("config").toUpperCase());
                    RecordingConfigFragment recordingConfigFragment = (RecordingConfigFragment) this.source;
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE. The image shows only when the
                    // group matches exactly and the variant matches ignoring case.
                    int visibility = recordingConfigFragment.currentConfig.group.equals(metricKey.group) && recordingConfigFragment.currentConfig.variant.equalsIgnoreCase(metricKey.variant) ? 0 : 4;
                    athleteViewHolder.avatarImage.setVisibility(visibility);
                    StringResources.setOnClick(athleteViewHolder.itemView, new WorkerTask(2, this, metricKey, false));
                    return;
                }
                // An item that is neither a Label nor a MetricKey gets no text or click handler
                // from this bind.
                return;
            default:
                if (i >= 0 || i >= this.items.size()) {
                    WorkoutPlan workoutPlan = (WorkoutPlan) this.items.get(i);
                    InfoViewHolder infoViewHolder = (InfoViewHolder) v;
                    View view = infoViewHolder.itemView;
                    Context context = view.getContext();
                    RideHolder rideHolder = RideHolder.getInstance();
                    // Selection counts only for view type 0. A selected plan hides the detail text
                    // even when showStart would also be true.
                    boolean isSelected = rideHolder.isSelected(workoutPlan) && infoViewHolder.getItemViewType() == 0;
                    // Type 1 always shows the start text. Type 0 shows it only while nothing is
                    // pending in RideHolder.
                    boolean showStart = (rideHolder.pending == null && infoViewHolder.getItemViewType() == 0) || infoViewHolder.getItemViewType() == 1;
                    if (isSelected) {
                        infoViewHolder.setDetailText(null, false);
                    } else if (showStart) {
                        infoViewHolder.setDetailText(view.getContext().getString(2131952197), true);
                    } else {
                        infoViewHolder.setDetailText(null, false);
                    }
                    TextView titleView = infoViewHolder.titleView;
                    titleView.setText(workoutPlan.title);
                    int durationMs = workoutPlan.duration;
                    DecimalFormat format = UnitFormat.wholeFormat;
                    // The duration is divided by 1000 using integer division before formatting.
                    // For example, 90500 becomes 90.
                    infoViewHolder.subtitleView.setText(String.format(context.getString(2131951802), Utils.formatDuration(Integer.valueOf(durationMs / 1000))));
                    infoViewHolder.valueView.setText(String.format(context.getString(2131952390), Utils.getDecimalFormat("0").format(workoutPlan.xss)));
                    infoViewHolder.unitView.setText(String.format(context.getString(2131951841), workoutPlan.focus));
                    infoViewHolder.labelView.setText(String.format(context.getString(2131951783), RatingUtils.ratingToStars(workoutPlan.difficulty)));
                    String imageUrl = workoutPlan.thumb;
                    // When thumb is null or empty, nothing is loaded into iconView during this
                    // bind.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        StringResources.loadImage(infoViewHolder.iconView, imageUrl, null);
                    }
                    // The footer is visible for a plan that is selected or pending, and GONE for
                    // any other plan.
                    if (RideHolder.getInstance().isSelected(workoutPlan)) {
                        infoViewHolder.footerView.setVisibility(View.VISIBLE);
                    } else if (RideHolder.getInstance().isPending(workoutPlan)) {
                        infoViewHolder.footerView.setVisibility(View.VISIBLE);
                    } else {
                        infoViewHolder.footerView.setVisibility(View.GONE);
                    }
                    // The click task keeps the bound position i, not the plan itself.
                    StringResources.setOnClick(v.itemView, new PositionTask(i, 8, this));
                    return;
                }
                return;
        }
    }

    @Override
    public final ItemHolder createHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                // The cast needs the mode-0 constructor. CarMonitorViewHolder looks up its own
                // child views.
                return new CarMonitorViewHolder((CarMonitorActivity) this.source, LayoutInflater.from(viewGroup.getContext()).inflate(2131558460, viewGroup, false));
            case 1:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558538, viewGroup, false);
                // Unlike the car row, these holder fields are filled in here after construction.
                AthleteViewHolder athleteViewHolder = new AthleteViewHolder(inflate);
                athleteViewHolder.nameText = (TextView) inflate.findViewById(2131362437);
                athleteViewHolder.avatarImage = (ImageView) inflate.findViewById(2131362436);
                athleteViewHolder.statusView = inflate.findViewById(2131362230);
                return athleteViewHolder;
            default:
                View infoView = LayoutInflater.from(viewGroup.getContext()).inflate(2131558668, viewGroup, false);
                InfoViewHolder infoViewHolder = new InfoViewHolder(infoView);
                infoViewHolder.titleView = (TextView) infoView.findViewById(2131363149);
                infoViewHolder.subtitleView = (TextView) infoView.findViewById(2131363126);
                infoViewHolder.valueView = (TextView) infoView.findViewById(2131363158);
                infoViewHolder.unitView = (TextView) infoView.findViewById(2131363140);
                infoViewHolder.labelView = (TextView) infoView.findViewById(2131363122);
                infoViewHolder.iconView = (ImageView) infoView.findViewById(2131363151);
                View footerView = infoView.findViewById(2131362710);
                infoViewHolder.footerView = footerView;
                // The footer starts hidden, and bindHolder sets its visibility again on every
                // bind.
                footerView.setVisibility(View.GONE);
                return infoViewHolder;
        }
    }

    public MonitorAdapter(CarMonitorActivity carMonitorActivity) {
        this.mode = 0;
        this.source = carMonitorActivity;
        // This is the only constructor that creates items, so a car monitor adapter starts with an
        // empty list.
        this.items = new ArrayList();
    }

    public MonitorAdapter() {
        // Both source and items stay null here until assigned.
        this.mode = 2;
    }
}
