/*
 * Plots one or more graph data sources on a line chart that is redrawn on a repeating timer over
 * one of four time windows. onResume runs configure, which reads the saved window index, shows the
 * loading view, draws once and starts the timer; it also starts gesture handling and the
 * one-second label timer, and onPause and onDestroy undo all three through cleanUp. refresh asks
 * every source for points asynchronously and plots only after all have answered, while the
 * refreshing flag makes any refresh started meanwhile return at once. A gesture cycles the window,
 * and the chosen index is stored under the first data source's id.
 */
package com.velvono.xertebc.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velvono.common.store.XertStore;
import com.velvono.common.system.OneSecondTimer;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.UI.GestureDetector;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.graphs.GraphDataPoint;
import com.velvono.xertebc.graphs.GraphDataPointsListener;
import com.velvono.xertebc.graphs.GraphDataSource;
import com.velvono.xertebc.graphs.GraphDataSourceUtils;
import com.velvono.xertebc.home.panels.XertRecordingPanelFragment;
import com.velvono.xertebc.measurements.ride.ElapsedTimeMeasurement;
import com.velvono.xertebc.pro.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementDetailsGraphFragment extends XertRecordingPanelFragment implements OneSecondTimer.Listener {

    /**
     * Must be filled through addDataSource before onResume; with no sources configure returns
     * early and nothing is drawn.
     */
    public ArrayList<GraphDataSource> graphDataSources = new ArrayList<>();
    public boolean showsLeftAxisValues = true;
    public int leftAxisValueTextSize = 20;
    public boolean shouldFillGraph = true;
    /**
     * configure and toggleRefreshTimeWindow overwrite this from RefreshIntervals, so a value set
     * through the setter is replaced on the next resume.
     */
    public long refreshInterval = 2000;
    /**
     * When false, the gesture that cycles windows does nothing.
     */
    public boolean allowsTimeWindowToggle = true;
    public long dataTimeWindow = 0;
    /**
     * Indexes both RefreshTimeWindows and RefreshIntervals, so the two arrays must stay the same
     * length.
     */
    public int dataTimeWindowIndex = 0;
    public LineChart lineChart;
    /**
     * True from the moment refresh sends its requests until plotDataSets runs its completion.
     */
    public AtomicBoolean refreshing = new AtomicBoolean(false);
    public XertTimer refreshTimer;
    public GestureDetector gestureDetector;
    public TextView timeWindowLabel;
    public TextView loadingViewLabel;
    public ProgressBar loadingViewSpinner;

    // A time window of 0 shows the whole activity
    public static final long[] RefreshTimeWindows = {
            120 * 1000L,
            300 * 1000L,
            600 * 1000L,
            0
    };

    /**
     * Matched by index to RefreshTimeWindows: the two-minute and five-minute windows redraw every
     * second, the ten-minute and whole-activity windows every two seconds.
     */
    public static final long[] RefreshIntervals = {
            1 * 1000L,
            1 * 1000L,
            2 * 1000L,
            2 * 1000L
    };

    // Public

    public void addDataSource(GraphDataSource dataSource) {
        graphDataSources.add(dataSource);
    }

    public void setShouldFillGraph(boolean value) {
        shouldFillGraph = value;
    }

    public void setShowsLeftAxisValues(boolean value) {
        showsLeftAxisValues = value;
    }

    public void setLeftAxisValueTextSize(int value) {
        leftAxisValueTextSize = value;
    }

    public void setRefreshInterval(long value) {
        refreshInterval = value;
    }

    public void setAllowsTimeWindowToggle(boolean value) {
        allowsTimeWindowToggle = value;
    }

    /**
     * Like refreshInterval, replaced from RefreshTimeWindows by configure.
     */
    public void setDataTimeWindow(long value) {dataTimeWindow = value;}

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_measurement_details_graph, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here for showLoadingView and updateTimeWindowLabel, which run after the view
        // exists.
        loadingViewLabel = view.findViewById(R.id.graphLoadingTitleLabel);
        loadingViewSpinner = view.findViewById(R.id.loadingViewSpinner);
        timeWindowLabel = view.findViewById(R.id.timeWindowLabel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, since onPause tears down the timer and gestures.
        configure();
        listenForGestures(true);
        OneSecondTimer.listen(this, true);
    }

    // Configuration

    public final void configure() {
        if (graphDataSources == null || graphDataSources.size() == 0) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Looked up again on each configure so lineChart refers to the current view.
        lineChart = getView().findViewById(R.id.lineChart);
        if (lineChart == null) {
            return;
        }
        showLoadingView(true);
        // The saved index is read first so the restored window and its interval are in place
        // before the first draw and before the timer starts.
        dataTimeWindowIndex = timeWindowIndex();
        dataTimeWindow = RefreshTimeWindows[dataTimeWindowIndex];
        refreshInterval = RefreshIntervals[dataTimeWindowIndex];
        refresh();
        startRefreshTimer();
        updateTimeWindowLabel();
    }

    public final int timeWindowIndex() {
        if (graphDataSources == null || graphDataSources.size() == 0) {
            return 0;
        }
        String dataSourceId = graphDataSources.get(0).id();
        // The key joins a fixed prefix and the first source's id, so screens whose first source
        // has the same id share one saved window.
        String key = String.format("%s-%s", "savedGraphDataSourceIndex", dataSourceId);
        XertJSONObject xert = XertStore.instance().xertInfo();
        int index = xert.getInt(key, 0);
        // A stored index outside the four presets falls back to 0, the two-minute window.
        if (index < 0 || index >= RefreshTimeWindows.length) {
            return 0;
        }
        return index;
    }

    public final void saveTimeWindowIndex(int index) {
        if (graphDataSources == null || graphDataSources.size() == 0) {
            return;
        }
        String dataSourceId = graphDataSources.get(0).id();
        // Out-of-range indexes are not stored, so nothing outside the presets is written from
        // here.
        if (index < 0 || index >= RefreshTimeWindows.length) {
            return;
        }
        String key = String.format("%s-%s", "savedGraphDataSourceIndex", dataSourceId);
        XertStore.instance().modifyXertInfo(xert -> {
            xert.setInt(index, key);
        });
    }

    public final void listenForGestures(boolean listen) {
        // Any previous detector is unlinked before a new one is made, so each call leaves at most
        // one in use.
        if (gestureDetector != null) {
            gestureDetector.unlink();
        }
        if (!listen) {
            return;
        }
        gestureDetector = new GestureDetector(lineChart, new GestureDetector.Listener() {
            @Override
            public void onGestureEvent(int event, int direction, View view) {
                // Event 2 is passed on to the activity when it is a GestureDetector.Listener, and
                // event 1 cycles the time window; other events are ignored.
                if (event == 2) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof GestureDetector.Listener) {
                        ((GestureDetector.Listener) activity).onGestureEvent(event, direction, view);
                    }
                } else if (event == 1) {
                    toggleRefreshTimeWindow();
                }
            }
        });
    }

    // region Refresh timer

    public final void startRefreshTimer() {
        // Stopping first keeps a single running timer when configure or a toggle restarts it.
        stopRefreshTimer();
        refreshTimer = XertTimer.repeating(refreshInterval, new Runnable() {
            @Override
            public void run() {
                // Ticks move to the main thread before touching the chart; once the fragment has
                // no context the timer cancels itself instead of refreshing.
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        if (context == null) {
                            stopRefreshTimer();
                        } else {
                            refresh();
                        }
                    }
                });
            }
        });
    }

    public final void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    // endregion

    public final void showLoadingView(boolean flag) {
        showLoadingView(flag, null);
    }

    public final void showLoadingView(boolean flag, @Nullable String title) {
        View view = getView();
        if (view == null) {
            return;
        }
        // With flag false the whole loading view is hidden; with a title, the title replaces the
        // label and the spinner is hidden, so it reads as a message rather than progress.
        view.findViewById(R.id.graphLoadingView).setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag == true && title != null) {
            loadingViewLabel.setText(title);
            loadingViewSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cleanUp runs on both pause and destroy; onResume restores everything it stops.
        cleanUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    public final void cleanUp() {
        stopRefreshTimer();
        listenForGestures(false);
        OneSecondTimer.listen(this, false);
    }

    public final long getDataTimeWindow() {
        return dataTimeWindow;
    }

    public final void toggleRefreshTimeWindow() {
        if (allowsTimeWindowToggle == false) {
            return;
        }
        // The timer is stopped before the interval changes and restarted after the redraw, so it
        // then runs at the new window's interval.
        stopRefreshTimer();
        // The index wraps through 0, 1, 2, 3; from 3, the whole activity, it returns to 0, two
        // minutes with a one-second redraw.
        dataTimeWindowIndex = (dataTimeWindowIndex + 1) % RefreshTimeWindows.length;
        dataTimeWindow = RefreshTimeWindows[dataTimeWindowIndex];
        refreshInterval = RefreshIntervals[dataTimeWindowIndex];
        saveTimeWindowIndex(dataTimeWindowIndex);
        refresh();
        updateTimeWindowLabel();
        startRefreshTimer();
    }

    public final void updateTimeWindowLabel() {
        String title;
        // Compares against the millisecond values of the presets; anything else, including 0,
        // shows the elapsed activity time through the activity_time_fmt string.
        if (dataTimeWindow == (600 * 1000)) {
            title = getString(R.string.time_ten_minutes);

        } else if (dataTimeWindow == (300 * 1000)) {
            title = getString(R.string.time_five_minutes);

        } else if (dataTimeWindow == (120 * 1000)) {
            title = getString(R.string.time_two_minutes);

        } else {
            String fmt = getString(R.string.activity_time_fmt);
            String time = ElapsedTimeMeasurement.elapsedTimeString();
            title = String.format(fmt, time);
        }
        timeWindowLabel.setText(title);
    }

    public final void plotDataSets(
            ArrayList<ArrayList<GraphDataPoint>> datas,
            double minVal,
            double maxVal,
            ArrayList<Integer> colors,
            Runnable completion
    ) {
        Context context = getContext();
        LineData data = GraphDataSourceUtils.xertMultiDataToLineChartData(
                context,
                datas,
                colors,
                shouldFillGraph
        );
        // Every path ends in exactly one completion call, so refresh's flag is cleared even when
        // there is nothing to draw or the fragment has detached.
        if (data == null) {
            completion.run();
            return;
        }
        styleLineChart(lineChart, minVal, maxVal);
        // Context is checked again after styling, just before the data is set on the chart.
        context = getContext();
        if (context == null) {
            completion.run();
            return;
        }
        lineChart.setData(data);
        lineChart.invalidate();
        // The loading view is hidden only after a real draw, so it stays up while sources return
        // nothing.
        showLoadingView(false);
        completion.run();
    }

    public final void refresh() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (refreshing.get()) {
            return;
        }
        refreshing.set(true);
        long timeWindow = getDataTimeWindow();
        ArrayList<ArrayList<GraphDataPoint>> dataPoints = new ArrayList<>();
        ArrayList<Double> minMax = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The extremes start at opposite limits, so the first real minimum and maximum replace
        // them; with one source spanning 120 to 300 and another 80 to 250, minMax ends as 80 and
        // 300.
        minMax.add(Double.MAX_VALUE);
        minMax.add(-Double.MAX_VALUE);
        // The chart is plotted once every data source has answered
        ArrayList<String> queue = new ArrayList<>();
        for (GraphDataSource dataSource: graphDataSources) {
            queue.add(dataSource.id());
        }
        for (final GraphDataSource dataSource: graphDataSources) {
            GraphDataPointsListener listener = new GraphDataPointsListener() {
                @Override
                public void didGetGraphDataPoints(
                        ArrayList<GraphDataPoint> points,
                        int minIndex,
                        int maxIndex,
                        int color
                ) {
                    // A source that returns no points adds nothing but still removes its id, so
                    // the plot is not held up; each source must call its listener, or refreshing
                    // stays true and later refreshes return early.
                    if (points != null && points.size() > 0) {
                        dataPoints.add(points);
                        // minIndex and maxIndex are positions within this source's points, not
                        // values.
                        double min = points.get(minIndex).value();
                        if (min < minMax.get(0)) {
                            minMax.set(0, min);
                        }
                        double max = points.get(maxIndex).value();
                        if (max > minMax.get(1)) {
                            minMax.set(1, max);
                        }
                        // A color is added only alongside a points list, keeping colors and
                        // dataPoints in the same order.
                        colors.add(color);
                    }
                    queue.remove(dataSource.id());
                    if (queue.size() == 0) {
                        plotDataSets(dataPoints, minMax.get(0), minMax.get(1), colors, new Runnable() {
                            public void run() {
                                refreshing.set(false);
                            }
                        });
                    }
                }
            };
            // Every source gets the window read at the start, so a toggle during a refresh takes
            // effect on the next one.
            dataSource.getDataPoints(context, timeWindow, listener);
        }
    }

    /**
     * minX and maxX carry the lowest and highest plotted values and set the left axis range when
     * labels are shown.
     */
    public final void styleLineChart(LineChart lineChart, double minX, double maxX) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        YAxis leftYAxis = lineChart.getAxisLeft();
        if (showsLeftAxisValues) {
            leftYAxis.setDrawLabels(true);
            leftYAxis.setTextSize(leftAxisValueTextSize);

            // Add min/max space on graph
            float minSpace = 20.0f;
            float maxSpace = 80.0f;
            // Pads 20 below and 80 above, with the floor held at 0: values from 100 to 300 give an
            // axis of 80 to 380, while a minimum of 10 gives a floor of 0.
            leftYAxis.setAxisMinimum(Math.max((float)minX - minSpace, 0));
            leftYAxis.setAxisMaximum((float)maxX + maxSpace);

            leftYAxis.setLabelCount(3);
        } else {
            // Without labels the axis range is not set here.
            leftYAxis.setDrawLabels(false);
        }
        Description desc = lineChart.getDescription();
        desc.setEnabled(false);
        lineChart.setExtraOffsets(0, 0, 0, 0);
    }

    // OneSecondTimer.Listener

    @Override
    public void onOneSecondTimer() {
        // Only the whole-activity label changes over time, so the other windows skip the
        // per-second update.
        if (dataTimeWindow == 0) {
            updateTimeWindowLabel();
        }
    }
}
