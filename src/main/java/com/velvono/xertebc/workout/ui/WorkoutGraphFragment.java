/*
 * Draws a planned workout as a line chart and follows the live workout on top of it. onViewCreated
 * adds the chart and an overlay view to the layout and places the zoom button. onResume posts
 * init, which fills the planned power and MPA series, styles the axes, wires the zoom button and
 * ends by calling didSelect. didSelect registers a workout listener that appends live power and
 * MPA points, replays recorded data through reset_realtime_data, and starts a per-frame runnable
 * that scrolls the chart and moves the overlay marker. didDeselect stops both, and graph_is_active
 * is the flag the frame runnable checks before re-posting itself.
 */
package com.velvono.xertebc.workout.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.common.user.XertUser;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.ConstantScaleButton;
import com.velvono.xertebc.Model.ActivityDataPoint;
import com.velvono.xertebc.Model.ActivityDataTracker;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.home.panels.SelectableRecordingPanel;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkoutGraphFragment extends Fragment implements SelectableRecordingPanel
{
    public static WorkoutGraphFragment newInstance()
    {
        return new WorkoutGraphFragment();
    }

    public LineChart chart;
    public WorkoutOverlayView mOverlay;
    public WorkoutMeasurement currentWorkout;
    public int zoom_index = 0;
    /**
     * Current horizontal zoom factor chosen by the zoom button; 0 means reset, and the frame loop
     * only scrolls the chart while it is positive.
     */
    public float scale_zoom = 0.0f;

    /**
     * Live series whose x values are in minutes; these instances are cleared and re-added to the
     * chart in each init call rather than replaced.
     */
    public LineDataSet actual_power_data;

    public LineDataSet actual_mpa_data;
    /**
     * Set by didSelect and cleared by didDeselect; the overlay frame runnable stops re-posting
     * itself once this is false.
     */
    public final AtomicBoolean graph_is_active;
    /**
     * Last known workout progress in milliseconds; didSelect converts it to seconds to choose how
     * much recorded data to replay.
     */
    public int latest_interval_progress;

    public WorkoutGraphFragment() {
        new GradientDrawable();
        this.actual_power_data = new LineDataSet(new ArrayList<>(), "Actual Power");
        this.actual_mpa_data = new LineDataSet(new ArrayList<>(), "Actual MPA");
        this.graph_is_active = new AtomicBoolean(false);
        this.latest_interval_progress = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs init on the main thread after onResume returns, once the chart and overlay
        // from onViewCreated exist.
        getView().post(() -> init(getView(), this.currentWorkout));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout attributes on the XML root element.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_workout_graph, null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init and both listeners read this field, so it must be set before onResume posts init.
        this.currentWorkout = WorkoutController.instance().workoutContainer();

        RelativeLayout v = (RelativeLayout) view;
        chart = new LineChart(getContext());
        mOverlay = new WorkoutOverlayView(getContext());

        if (view instanceof RelativeLayout)
        {
            // Added after the chart, the overlay draws above it; bringToFront below then keeps the
            // zoom button above both.
            v.addView(chart);
            v.addView(mOverlay);
        }

        chart.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout container = view.findViewById(R.id.zoomButtonContainer);
        ConstantScaleButton zoom_btn = view.findViewById(R.id.zoom_button);
        zoom_btn.setTextSize(18f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

        // The padding scale is 0.9 on tablets, 0.5 on tiny screens and 0.7 otherwise; the margin
        // below follows the same order with 30, 16 and 20.
        float scale = UI.isTablet(getContext()) ? 0.9f : UI.isTinyScreen() ? 0.5f : 0.7f;
        zoom_btn.setExtraPaddingScale(scale);

        int margin = UI.isTablet(getContext()) ? 30 : UI.isTinyScreen() ? 16 : 20;
        params.topMargin = margin;
        params.rightMargin = margin;
        container.setLayoutParams(params);
        container.bringToFront();
    }


    public final void init(View view, WorkoutMeasurement workoutContainer) {

        WorkoutGraphFragment thisFragment = this;

        // When the workout changes, detaching and re-attaching the fragment rebuilds its view, so
        // onViewCreated and onResume run again and init repeats; any RuntimeException from the
        // transaction is printed and swallowed.
        this.currentWorkout.setOnWorkoutChangedListener(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragTransaction = fm.beginTransaction();
                    fragTransaction.detach(thisFragment);
                    fragTransaction.attach(thisFragment);
                    fragTransaction.commit();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // An empty workout hides both views and returns before didSelect, so no listener or frame
        // loop is started.
        if (this.currentWorkout.isEmpty())
        {
            chart.setVisibility(View.INVISIBLE);
            mOverlay.setVisibility(View.INVISIBLE);
            return;
        }


        chart.setTouchEnabled(false);

        YAxis lft = chart.getAxisLeft();
        lft.setDrawGridLines(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // Treats the value as seconds and prints minutes:seconds, keeping the sign on the minutes:
        // 125 gives "2:05" and -125 gives "-2:05".
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                boolean negative = value < 0;
                if (negative)
                    value = -value;
                int minutes = (int) Math.floor((value) / 60);
                int seconds = (int) Math.floor(value - minutes * 60);
                return String.format("%d:%02d", negative ? -minutes : minutes, seconds);
            }
        });

        List<Entry> mpaEntries = new ArrayList<>();
        List<Entry> powerEntries = new ArrayList<>();
        List<Integer> colorArray = new ArrayList<>();

        // Fills the planned MPA and power points and one fill colour per sample.
        this.currentWorkout.getWorkout().generateWorkoutGraph(mpaEntries, powerEntries, colorArray);

        LineDataSet set1 = new LineDataSet(powerEntries, "Power");
        LineDataSet dataSetMpa = new LineDataSet(mpaEntries, "MPA");

        // Clearing the live series keeps a repeated init from showing points left over from the
        // previous build.
        actual_mpa_data.clear();
        actual_power_data.clear();

        if (colorArray.size() > 0) {
            // The colours become a strip one pixel high; if it is wider than 2048 it shrinks by sf
            // = ceil(width / 2048), e.g. 5000 colours give sf 3 and a width of 1666. The strip
            // then fills the area under planned power.
            Bitmap bitmap = Bitmap.createBitmap(ArrayUtils.toPrimitiveArray(colorArray), colorArray.size(), 1, Bitmap.Config.ARGB_8888);
            int maxWidth = 2048;
            int sf = (int)Math.max(1,Math.ceil((double)bitmap.getWidth()/maxWidth));
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/sf, 1, true);
            set1.setFillDrawable(new BitmapDrawable(this.getResources(), bitmap));
        }

        LineData data = new LineData();

        // Important: Order here matters: We are drawing the line-data in order
        data.addDataSet(set1);
        data.addDataSet(dataSetMpa);

        // Added after the planned series so the live lines draw on top of them.
        data.addDataSet(actual_power_data);
        data.addDataSet(actual_mpa_data);

        chart.setDescription(null);
        // add data
        chart.setData(data);
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setEnabled(false);


        ChartData<ILineDataSet> chartData = chart.getData();
        chartData.setDrawValues(false);

        // Planned power shows only as the coloured fill: no circles and a zero-width white line.
        set1.setDrawCircles(false);
        set1.setLineWidth(0f);
        set1.setColor(Color.WHITE);

        set1.setDrawFilled(true);

        dataSetMpa.setLineWidth(2f);
        dataSetMpa.setDrawCircles(false);

        actual_power_data.setLineWidth(2f);
        actual_power_data.setDrawCircles(false);
        actual_power_data.setColor(0xffee2200);

        actual_mpa_data.setLineWidth(2f);
        actual_mpa_data.setDrawCircles(false);
        actual_mpa_data.setColor(0xffee22ee);


        // The button cycles through these two entries: index 0 is xMax / 10 (for xMax 60, a factor
        // of 6) and index 1 is 0, which the click handler treats as a reset.
        final float[] zooms = {chartData.getXMax() / 10, 0};
        zoom_index = 0;
        scale_zoom = zooms[0];

        chart.zoomToCenter(0.0f, 0.0f);

        chart.zoomToCenter(scale_zoom, 1.0f);
        chart.getXAxis().setGranularity(1f);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        ViewPortHandler handler = chart.getViewPortHandler();
        // Keeps the computed left, top and bottom offsets and sets the right offset to 0, since
        // the right axis is disabled.
        chart.setViewPortOffsets(handler.offsetLeft(), handler.offsetTop(), 0, handler.offsetBottom());

        // Equals peak power plus 100 with no rounding: a peak of 950 gives 1050.
        float yAxisMax = (float) ((XertUser.instance().peakPower() / 100.0 + 1.0) * 100);
        chart.getAxisLeft().setAxisMaximum(yAxisMax);

        Button zoomButton = view.findViewById(R.id.zoom_button);
        zoomButton.setText("{fa-search-minus}");
        // Each click advances zoom_index and wraps to 0 at the end; a 0 factor zooms out and
        // recentres at x 0 with a plus icon, any other factor zooms in again with a minus icon.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom_index += 1;
                if (zoom_index >= zooms.length)
                    zoom_index = 0;

                scale_zoom = zooms[zoom_index];
                boolean resetZoom = scale_zoom == 0f;
                if (resetZoom) {
                    chart.zoomToCenter(0.0f, 0.0f);
                    chart.centerViewTo(0.0f, 0, YAxis.AxisDependency.LEFT);
                    zoomButton.setText("{fa-search-plus}");
                } else {
                    chart.zoomToCenter(scale_zoom, 1.0f);
                    zoomButton.setText("{fa-search-minus}");
                }
            }
        });

        mOverlay.setProgress(0.0f, 0.0f, 0.0f, 0);

        // Once the controller is available, the overlay's FTP line sits at ftp divided by the
        // chart's y maximum, e.g. 250 / 1050 ≈ 0.24.
        ShiftController.request(getActivity(), new ShiftController.ICallback() {
            @Override
            public void on_available(ShiftController controller) {
                double ftp = controller.getFtp();
                mOverlay.setFtpProgress((float) (ftp / chart.getYChartMax()));
            }
        });

        mOverlay.attachGraph(chart);
        // Starts live tracking only after the chart, data and overlay are ready.
        this.didSelect();
    }

    /**
     * Removes entries whose x, in minutes, is beyond average_over / 60 and then appends the given
     * entries. For average_over 121 the cut-off is about 2.02, so an entry at x 3.0 goes. The list
     * of entries to remove is built on the calling thread; the removals and additions run through
     * MainThread.run.
     */
    public static void reset_dataset(Integer average_over, LineDataSet dataSet, List<Entry> mpaEntries) {
        final List<Entry> toRemove = new ArrayList<>();
        for (Entry e : dataSet.getEntries()) {
            if (e.getX() > ((float) (int) average_over / 60.0f)) {
                toRemove.add(e);
            }
        }

        MainThread.run(() -> {
            for (Entry e : toRemove) {
                dataSet.removeEntry(e);
            }

            for (Entry e : mpaEntries) {
                dataSet.addEntry(e);
            }
        });
    }

    /**
     * Rebuilds both live series from the tracker's recorded data, keeping only points after
     * average_over seconds. Each point's x is its seconds divided by 60, so 150 s becomes 2.5, and
     * latest_interval_progress becomes that point's time in ms, here 150000.
     */
    public final void reset_realtime_data(@NonNull Integer average_over)
    {
        List<Entry> mpaEntries = new ArrayList<>();
        List<Entry> powerEntries = new ArrayList<>();

        ActivityDataTracker.instance().workoutPowerData(average_over, (dataPoints, totalDataPoints, start, end) -> {
            for (ActivityDataPoint dataPoint : dataPoints) {
                if (dataPoint.seconds() > average_over) {
                    Entry e = new Entry(((float) dataPoint.seconds() / 60.0f), (float) dataPoint.value());
                    powerEntries.add(e);
                    latest_interval_progress = dataPoint.seconds() * 1000;
                }
            }
        });

        ActivityDataTracker.instance().workoutMPAData(average_over, (dataPoints, totalDataPoints, start, end) -> {
            for (ActivityDataPoint dataPoint : dataPoints) {
                if (dataPoint.seconds() > average_over) {
                    Entry e = new Entry(((float) dataPoint.seconds() / 60.0f), (float) dataPoint.value());
                    mpaEntries.add(e);
                    latest_interval_progress = dataPoint.seconds() * 1000;
                }
            }
        });

        reset_dataset(average_over, actual_power_data, powerEntries);
        reset_dataset(average_over, actual_mpa_data, mpaEntries);
    }

    public WorkoutListener mWorkoutListener;
    public Runnable overlay_animation_runnable;

    @Override
    public void onDetach() {
        super.onDetach();
        // didDeselect runs while mOverlay is still set, because it removes the frame callback from
        // that view.
        didDeselect();
        mOverlay = null;
    }


    @Override
    public void didSelect()
    {
        // Before onViewCreated has stored the workout there is nothing to track.
        if (this.currentWorkout == null)
            return;

        // Removing the previous listener first keeps repeated didSelect calls from stacking
        // listeners.
        this.currentWorkout.removeWorkoutListener(mWorkoutListener);
        this.currentWorkout.addWorkoutListener(mWorkoutListener = new WorkoutListener() {
            public void onSetChanged(int setCompleted, int setTotal) {
                // Divides setCompleted by 1000 and adds 1 before replaying, e.g. 65000 gives 66.
                WorkoutGraphFragment.this.reset_realtime_data(((setCompleted / 1000) + 1));
            }

            public void didStartLastSet() {
            }

            @Override
            public void onIntervalProgress() {
                // Progress arrives in ms and is divided by 60000 so live points share the
                // minute-based x of the replayed ones; adding entries and redrawing happen through
                // MainThread.run.
                int interval_progress = currentWorkout.getWorkout().getProgress();
                latest_interval_progress = interval_progress;
                float interval_progress_minutes = ((float) interval_progress / 60000.0f);
                float actual_power_f = (float) currentWorkout.getCurrentPower();
                float actual_mpa_f = (float) currentWorkout.getCurrentMpa();

                MainThread.run(() -> {
                    actual_power_data.addEntry(new Entry(interval_progress_minutes, actual_power_f));
                    actual_mpa_data.addEntry(new Entry(interval_progress_minutes, actual_mpa_f));
                    chart.postInvalidateOnAnimation();
                });
            }
        });

        this.graph_is_active.set(true);
        this.mOverlay.removeCallbacks(this.overlay_animation_runnable);
        // Re-posts itself every animation frame to follow the workout progress while the graph is active
        this.mOverlay.postOnAnimation(
            this.overlay_animation_runnable = new Runnable() {
                // Captured when the runnable is built; once a rebuilt view replaces mOverlay, the
                // identity check below ends this loop.
                final WorkoutOverlayView overlay;
                {
                    this.overlay = mOverlay;
                }

                public void run() {
                    if (
                            (WorkoutGraphFragment.this.graph_is_active.get()) &&
                            (this.overlay != null) &&
                            (mOverlay != null) &&
                            (mOverlay == this.overlay) &&
                            (WorkoutGraphFragment.this.currentWorkout!= null) &&
                            (WorkoutGraphFragment.this.currentWorkout.mWorkout != null)
                    ) {
                        ViewPortHandler handler = chart.getViewPortHandler();
                        float interval_progress = (float)WorkoutGraphFragment.this.currentWorkout.mWorkout.getProgress() / 60000.0f;

                        if (scale_zoom > 0.0f) {
                            // When zoomed in, moves the view so the current progress sits in the
                            // middle: left edge = progress minus half the visible range. With an
                            // axis range of 60 and scaleX 6 the visible range is 10, so progress
                            // 25 puts the left edge at 20.
                            MoveViewJob.getInstance(handler, interval_progress - chart.getXAxis().mAxisRange / handler.getScaleX() / 2.0f, 0.0f, chart.getTransformer(YAxis.AxisDependency.LEFT), chart).run();
                        }

                        // Gives the marker's x as a fraction of the drawing area: the progress
                        // share of the x range scaled by the zoom, plus the pan offset as a share
                        // of the content width.
                        float chartPos = (interval_progress / (chart.getXRange()) * handler.getScaleX() + (handler.getTransX() / handler.contentWidth()));
                        float interval_ftp_percent = 0;
                        float interval_actual_percent = 0;

                        float yAxisMax = chart.getAxisLeft().getAxisMaximum();
                        if (yAxisMax > 0) {
                            // Each frame moves the marker 10% of the way toward the target:
                            // previous 0.5 and target 250 / 1050 ≈ 0.238 give about 0.474.
                            interval_ftp_percent = this.overlay.getProgressY() * 0.9f + (float)(WorkoutGraphFragment.this.currentWorkout.getTargetPower() / (double) yAxisMax) * 0.1f;
                            interval_actual_percent = this.overlay.getProgressPower() * 0.9f + (float)(WorkoutGraphFragment.this.currentWorkout.getCurrentPower() / (double)yAxisMax) * 0.1f;
                        }

                        this.overlay.setProgress(chartPos, interval_ftp_percent, interval_actual_percent, WorkoutGraphFragment.this.currentWorkout.getTargetPower());
                        // Re-posting continues the loop; once any check above fails it is not
                        // re-posted and stops.
                        this.overlay.postOnAnimation(this);
                    }
                }
            }
        );
        // Replays recorded data from the last known progress, e.g. 90500 ms gives 91 seconds.
        this.reset_realtime_data(this.latest_interval_progress / 1000 + 1);
    }

    @Override
    public void didDeselect() {
        // Acts only while active, so a second call, including the one from onDetach, does nothing.
        if (this.graph_is_active.get()) {
            this.graph_is_active.set(false);
            this.mOverlay.removeCallbacks(this.overlay_animation_runnable);
            if (this.currentWorkout != null) {
                this.currentWorkout.unregisterListeners();
                this.currentWorkout.removeWorkoutListener(this.mWorkoutListener);
            }
        }
    }
}
