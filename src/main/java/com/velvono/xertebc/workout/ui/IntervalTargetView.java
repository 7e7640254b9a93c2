/*
 * Shows one workout interval as three labels: a title, a target power value and a time text. Type
 * 0 describes the current interval and type 1 the next one. bindInterval fills the labels from a
 * SessionHelper's WorkoutPlan and can look up a WorkoutController; update fills the same layout
 * from a WorkoutViewModel. refresh flashes the labels through startFlash and a delayed
 * HighlightTask. The disabled flag, set by stopHighlighting and cleared by highlightBriefly, stops
 * new flashes from starting.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Utils;
import app.chart2.HighlightTask;
import app.util2.PermissionHelper;
import profiles.FecSupply;
import singleton.StringResources;
import screens.Refreshable;
import app.sensors.DeviceManager;
import app.ride.SessionHelper;
import strings.TextFormat;
import app.util.AppUtils;
import text.TextSizer;
import app.trainer.ModelSession;
import app.trainer.ModelLabels;
import app.trainer.SmoothingController;
import app.trainer.WorkoutController;
import app.trainer.WorkoutPlan;

import java.util.ArrayList;

public class IntervalTargetView extends LinearLayout implements Refreshable {
    /**
     * Equals 0, the type that the type field holds until setType is called, which means the
     * current interval.
     */
    public static final int DEFAULT_TYPE;
    public final TextView titleView;
    public final TextView valueView;
    public final TextView unitView;
    public int type;
    /**
     * startFlash refuses to begin while this is true.
     */
    public boolean disabled;

    public IntervalTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.disabled = false;
        Utils.getDecimalFormat("0");
        Utils.getDecimalFormat("0.0");
        LayoutInflater.from(context).inflate(2131558524, this, true);
        this.titleView = (TextView)this.findViewById(2131362592);
        this.valueView = (TextView)this.findViewById(2131362591);
        this.unitView = (TextView)this.findViewById(2131362272);
        this.titleView.setText("");
        this.valueView.setText("");
        this.unitView.setText("");
        AppUtils.applyAutoSizeText(this.titleView);
        // On Oreo or later TextSizer sizes the value label; earlier versions get a fixed size of
        // 22 sp on tablets and 30 sp otherwise.
        if (PermissionHelper.isOreoOrLater()) {
            TextSizer.applyText(this.valueView);
        } else {
            this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(StringResources.isTablet() ? 22 : 30));
        }

        AppUtils.setDefaultTextSize(this.unitView);
        this.setBackgroundColor(0);
    }

    @Override
    public final void refresh() {
        this.startFlash(this.getContext(), 4L);
    }

    /**
     * Does nothing when count is 0, the view is disabled or it has no context. Otherwise it turns
     * the unit, value and title labels to the flash colour and, 500 ms later, hands them to
     * HighlightTask with the normal colour, the count and a 0 that MagicIntervalsView passes as 1.
     */
    public final void startFlash(final Context context, long count) {
        if (count != 0L && !this.disabled && this.getContext() != null) {
            ArrayList views = new ArrayList();
            views.add(this.unitView);
            views.add(this.valueView);
            views.add(this.titleView);
            final int flashColor = Utils.getCachedColor(context, 2131099792);
            final int normalColor = Utils.getCachedColor(context, 2131099714);

            for (TextView view : (ArrayList<TextView>)views) {
                view.setTextColor(flashColor);
            }

            PermissionHelper.runDelayed(new HighlightTask(this, views, normalColor, context, count, 0), 500L);
        }

    }

    /**
     * Works out the value, mode and detail texts for the current type first and writes the labels
     * afterwards. Any type other than 0 or 1 leaves all three texts empty and the prefix empty.
     */
    public final void bindInterval(SessionHelper session) {
        int currentType = this.type;
        String target = "";
        String valueText;
        String detailText;
        String modeText;
        if (currentType != 0) {
            if (currentType != 1) {
                valueText = "";
                detailText = "";
                modeText = "";
            } else {
                WorkoutPlan progress = session.state;
                if (progress != null) {
                    ModelSession secondary = progress.nextInterval;
                    // Used only when no session controller is found; the model power is truncated,
                    // so 245.7 shows as "245".
                    int fallback = (int)(secondary != null ? secondary.model.getPower() : 0.0D);
                    SessionHelper.getInstance();
                    WorkoutController controller = SessionHelper.findSession();
                    valueText = String.format("%d", controller != null ? (int)progress.nextTargetPower(controller) : fallback);
                } else {
                    valueText = "";
                }

                WorkoutPlan current = session.state;
                if (current != null) {
                    modeText = ModelLabels.describeMode(current.nextInterval);
                } else {
                    modeText = "";
                }

                if (current != null) {
                    ModelSession secondary = current.nextInterval;
                    // Seconds are turned into whole milliseconds and then divided back with
                    // integer division, so 90.6 s gives 90600 and then 90.
                    detailText = Utils.formatDuration((secondary != null ? (int)(secondary.model.duration * 1000.0D) : 0) / 1000);
                } else {
                    detailText = "";
                }
            }
        } else {
            WorkoutPlan progress = session.state;
            if (progress != null) {
                ModelSession primary = progress.currentInterval;
                int fallback = (int)(primary != null ? primary.model.getPower() : 0.0D);
                SessionHelper.getInstance();
                WorkoutController controller = SessionHelper.findSession();
                valueText = String.format("%d", controller != null ? (int)progress.currentTargetPower(controller) : fallback);
            } else {
                valueText = "";
            }

            WorkoutPlan current = session.state;
            if (current != null) {
                modeText = ModelLabels.describeMode(current.currentInterval);
            } else {
                modeText = "";
            }

            String timeLeft = session.getTimeLeftText();
            boolean smoothing = current != null ? current.currentInterval instanceof SmoothingController : false;
            // When the current interval is a SmoothingController, an extra string is appended
            // after the time left, separated by a space.
            detailText = smoothing ? TextFormat.join(timeLeft, " ", StringResources.getString(2131952283)) : timeLeft;
        }

        int shownType = this.type;
        if (shownType == 1) {
            WorkoutPlan progress = session.state;
            // no interval follows the current one
            if ((progress != null ? progress.index : 0) >= (progress != null ? progress.intervalCount : 0) - 1) {
                this.titleView.setText(this.getContext().getString(2131951812).toUpperCase());
                this.valueView.setText("");
                this.unitView.setText("");
                return;
            }
        }

        // The prefix is the target label for type 0 and a different string for type 1, each in
        // upper case; any other type gets no prefix.
        String targetLabel = this.getContext().getString(2131952322);
        String prefix;
        if (shownType != 0) {
            if (shownType != 1) {
                prefix = "";
            } else {
                prefix = this.getContext().getString(2131952111).toUpperCase();
            }
        } else {
            prefix = targetLabel.toUpperCase();
        }

        // this mode label is only shown while an FEC device is connected
        if (!modeText.equalsIgnoreCase(StringResources.getString(2131951819))
                || DeviceManager.findConnected(DeviceManager.getInstance().fecGroup, FecSupply.FEC) != null) {
            // Otherwise target stays empty and the title below shows the prefix alone.
            target = modeText;
        }

        // For example, prefix "TARGET" with mode "ERG" shows as "TARGET: ERG".
        this.titleView.setText(!StringResources.isBlank(target) ? TextFormat.join(prefix, ": ", target) : prefix);
        this.valueView.setText(valueText);
        this.unitView.setText(detailText);
    }

    /**
     * Does not relabel the view; the new type takes effect at the next bindInterval or update.
     */
    public void setType(int type) {
        this.type = type;
    }

    /** Flashes the labels, as refresh does, also after stopHighlighting. */
    public final void highlightBriefly() {
        this.disabled = false;
        refresh();
    }

    /** Ends a flash in progress: the pending steps find the view disabled. */
    public final void stopHighlighting() {
        this.disabled = true;
        int normalColor = Utils.getCachedColor(getContext(), 2131099714);
        this.titleView.setTextColor(normalColor);
        this.valueView.setTextColor(normalColor);
        this.unitView.setTextColor(normalColor);
    }

    /** bindInterval's layout from a workout's view model: type 0 the current interval, 1 the next. */
    public final void update(WorkoutViewModel model) {
        // Unlike bindInterval, every type other than 1 is treated here as the current interval
        // instead of being left blank.
        boolean next = this.type == 1;
        if (next && model.isOnLastInterval()) {
            this.titleView.setText(this.getContext().getString(2131951812).toUpperCase());
            this.valueView.setText("");
            this.unitView.setText("");
            return;
        }
        String prefix = this.getContext().getString(next ? 2131952111 : 2131952322).toUpperCase();
        String mode = next ? model.nextIntervalTypeString() : model.currentIntervalTypeString();
        this.titleView.setText(!StringResources.isBlank(mode) ? TextFormat.join(prefix, ": ", mode) : prefix);
        this.valueView.setText(next ? model.nextIntervalTargetPowerString() : model.currentIntervalTargetPowerString());
        this.unitView.setText(next ? model.nextIntervalLengthString() : model.intervalTimeRemainingString());
    }

    static {
        DEFAULT_TYPE = 0;
    }
}
