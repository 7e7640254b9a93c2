/*
 * A fragment that draws a live line chart of recent sensor readings for its data sources over a
 * selectable time window. onResume restores the window saved for the first source, loads data,
 * starts a repeating refresh timer and installs the gesture listener. onPause and onDestroy cancel
 * the timer, drop the listener and call TaskDispatcher.runLater with false. loadGraphData queries
 * SensorDataManager once per source, with every source's builder sharing the same result lists.
 * showSamples later draws the result on the main thread and clears the loading flag. The fields
 * windowIndex, windowMs and refreshIntervalMs change together here and in GraphTouchListener.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.events.ChangeListener;
import chart.EventBuilder;
import app.ui2.AnimatedFragment;
import metrics.ElapsedTime;
import app.ride.data.SensorDataManager;
import app.sample.Sample;
import app.sample.SampleFilter;
import app.sample.SampleProcessor;
import app.tasks2.DispatchRunnable;
import app.tasks3.TaskDispatcher;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import route.tracking.AppSettings;

import com.velvono.xertebc.MainService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.velvono.xertebc.graphs.GraphDataSourceUtils;
import com.google.android.gms.internal.measurement.J1_2;

import common.ColorCache;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LiveGraphFragment extends AnimatedFragment implements ChangeListener {

    /**
     * Order matters, because the first source's label names the saved-window setting.
     */
    public final ArrayList<SampleFilter> dataSources = new ArrayList<>();
    /**
     * GraphTouchListener reads this flag and ignores taps when it is false. The constructor sets
     * it to true.
     */
    public final boolean enabled;
    /**
     * A value of 0 selects the fourth window. Its label is built from elapsed time, and refresh()
     * keeps that label current.
     */
    public long windowMs;
    /**
     * Kept in the range 0 to 3, because it indexes both WINDOW_DURATIONS and REFRESH_INTERVALS.
     */
    public int windowIndex;
    /**
     * Set while a load is in flight so that overlapping loads are skipped. Cleared in showSamples.
     */
    public final AtomicBoolean loading;
    public LineChart chart;
    public TextView windowLabel;
    /**
     * At most one repeating refresh exists at a time, because every place that starts one cancels
     * the previous one first.
     */
    public RepeatingTimer refreshTask;
    public long refreshIntervalMs;

    /**
     * Indexed by windowIndex: 2, 5 and 10 minutes, then 0 for the fourth window.
     */
    public static final long[] WINDOW_DURATIONS = {
            2 * 60 * 1000L,
            5 * 60 * 1000L,
            10 * 60 * 1000L,
            0L
    };

    /**
     * The fourth entry pairs with the 0 duration.
     */
    public static final long[] REFRESH_INTERVALS = {
            1000L,  // 2-min window → 1s
            1000L,  // 5-min window → 1s
            2000L,  // 10-min window → 2s
            2000L
    };
    public final boolean showLegend;
    public final int maxPoints;
    public boolean visible;

    @Override
    public final void onDestroy() {
        T = true;
        ScheduledTimer task = this.refreshTask;
        if (task != null) {
            task.cancel();
            this.refreshTask = null;
        }
        if (this.chart != null) {
            this.chart.setOnTouchListener(null);
        }
        // Called with false here and with true in onResume, so the two calls bracket the time the
        // fragment is resumed.
        TaskDispatcher.runLater(this, false);
    }

    @Override
    public final void onPause() {
        this.T = true;
        ScheduledTimer task = this.refreshTask;
        if (task != null) {
            task.cancel();
            this.refreshTask = null;
        }
        if (this.chart != null) {
            this.chart.setOnTouchListener(null);
        }
        TaskDispatcher.runLater(this, false);
    }

    @Override
    public final void onResume() {
        this.T = true;

        ArrayList<SampleFilter> sources = dataSources;
        if (sources != null && sources.size() != 0) {
            View rootView = V;
            // The chart is looked up again on each resume. Without a source or a chart, no load or
            // timer is set up, but a chart kept from an earlier resume still gets the listener
            // below.
            if (rootView != null && (chart = (LineChart) rootView.findViewById(2131362303)) != null) {
                View rootView2 = V;
                int index = 0;
                if (rootView2 != null) {
                    rootView2.findViewById(2131362206).setVisibility(View.VISIBLE);
                }
                if (sources.size() != 0) {
                    String label = (sources.get(0)).getLabel();
                    String key = "savedGraphDataSourceIndex-".concat(label);
                    AppSettings appSettings = AppSettings.getInstance();
                    // A missing key, or a saved value outside 0 to 3, leaves index at 0, which is
                    // the 2-minute window.
                    int saved = ((JSONObject) appSettings.getSettings().target).optInt(key, 0);
                    if (saved >= 0 && saved < 4) {
                        index = saved;
                    }
                }
                windowIndex = index;
                long[] durations = WINDOW_DURATIONS;
                windowMs = durations[index];
                refreshIntervalMs = REFRESH_INTERVALS[index];
                // Loads once right away instead of waiting a full refreshIntervalMs for the first
                // tick.
                loadGraphData();
                ScheduledTimer task = refreshTask;
                if (task != null) {
                    task.cancel();
                    refreshTask = null;
                }
                long l = refreshIntervalMs;
                DispatchRunnable runnable = new DispatchRunnable(4, this);
                RepeatingTimer local1 = ScheduledTimer.startRepeating(runnable, l);
                refreshTask = local1;
                updateWindowLabel();
            }
        }

        if (chart != null) {
            // A new listener is installed on every resume because onPause and onDestroy clear it.
            chart.setOnTouchListener(new GraphTouchListener(this, getContext(), 0));
        }
        TaskDispatcher.runLater(this, true);
    }

    public final void updateWindowLabel() {
        String label;
        long currentWindow = windowMs;
        long l = 600000L;
        // Matches windowMs against the three fixed durations (600000 is 10 min, 300000 is 5 min,
        // 120000 is 2 min) to pick a string resource. Any other value, such as 0, formats a
        // pattern with MainService's elapsed time, or with an empty string when the service or its
        // timer is absent.
        if (currentWindow == l) {
            label = getString(2131952326);
        } else {
            currentWindow = windowMs;
            l = 300000L;
            if (currentWindow == l) {
                label = getString(2131952324);
            } else {
                currentWindow = windowMs;
                l = 120000L;
                int labelRes;
                if (currentWindow == l) {
                    labelRes = 2131952327;
                    label = getString(labelRes);
                } else {
                    labelRes = 2131951661;
                    String pattern = getString(labelRes);
                    MainService mainSvcSingleton = MainService.getInstance();
                    ElapsedTime timer;
                    String elapsed;
                    if (mainSvcSingleton != null && (timer = mainSvcSingleton.elapsedTime) != null) {
                        elapsed = timer.getElapsed();
                    } else {
                        elapsed = "";
                    }
                    String format = String.format(pattern, elapsed);
                    label = format;
                }
            }
        }
        TextView textView = windowLabel;
        // windowLabel is assigned in onViewCreated, so this must run after the view exists.
        textView.setText(label);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        TextView infoView = (TextView) view.findViewById(2131362205);
        ProgressBar progressView = (ProgressBar) view.findViewById(2131362323);
        View label = view.findViewById(2131362909);
        windowLabel = (TextView) label;
    }

    public final void loadGraphData() {
        Context context = getContext();
        // Returns early while the fragment is not attached to a context.
        if (context == null) {
            return;
        }

        AtomicBoolean loading = this.loading;
        // While a load is in flight this call does nothing. With the timer ticking every 1 or 2
        // seconds, slow queries cause ticks to be skipped instead of piling up.
        if (loading.get()) {
            return;
        }

        // Cleared by showSamples once every source has reported.
        loading.set(true);
        long windowMs = this.windowMs;

        // Every source's EventBuilder shares these lists, so all queries add into the same
        // collections.
        ArrayList entries = new ArrayList<>();
        ArrayList yRange = new ArrayList<>();
        ArrayList series = new ArrayList<>();

        // Seeds the y range, so any reading lowers the minimum and raises the maximum.
        yRange.add(Double.MAX_VALUE);
        yRange.add(-Double.MAX_VALUE);
        // Every label is collected before any query starts, so each builder is given the full
        // list.
        ArrayList labels = new ArrayList<>();

        ArrayList<SampleFilter> filters = this.dataSources;
        for (SampleFilter filter : filters) {
            labels.add(filter.getLabel());
        }

        for (SampleFilter filter : filters) {
            Context ctx = getContext();
            EventBuilder dispatcher = new EventBuilder();

            dispatcher.axisLabel = (ChangeListener)this;
            dispatcher.func = entries;
            dispatcher.window = yRange;
            dispatcher.labels = series;
            dispatcher.HeurParams = labels;
            dispatcher.exponentialSwitch = filter;

            // filter.type chooses the reading-type byte and the callback. Types 0, 1 and 3 use
            // SampleProcessor variants 0, 1 and 2. Type 2 uses a J1_2 callback that also gets the
            // context. Any other type uses variant 3 with byte 2.
            switch (filter.type) {
                case 0:
                    SensorDataManager manager = SensorDataManager.getInstance();
                    SampleProcessor processor = new SampleProcessor(dispatcher, 0);
                    SensorDataManager.queryReadingsSince((byte)3, windowMs, processor);
                    break;
                case 1:
                    manager = SensorDataManager.getInstance();
                    processor = new SampleProcessor(dispatcher, 1);
                    SensorDataManager.queryReadingsSince((byte)4, windowMs, processor);
                    break;
                case 2:
                    manager = SensorDataManager.getInstance();
                    J1_2 callback = new J1_2(dispatcher, 5, ctx);
                    SensorDataManager.queryReadingsSince((byte)1, windowMs, callback);
                    break;
                case 3:
                    manager = SensorDataManager.getInstance();
                    processor = new SampleProcessor(dispatcher, 2);
                    SensorDataManager.queryReadingsSince((byte)5, windowMs, processor);
                    break;
                default:
                    manager = SensorDataManager.getInstance();
                    processor = new SampleProcessor(dispatcher, 3);
                    SensorDataManager.queryReadingsSince((byte)2, windowMs, processor);
                    break;
            }
        }
    }

    /**
     * These starting values are replaced from the tables once onResume finds a source and a chart,
     * or once a tap changes the window.
     */
    public LiveGraphFragment() {
        this.showLegend = true;
        this.refreshIntervalMs = 2000L;
        this.enabled = true;
        this.windowMs = 0L;
        this.windowIndex = 0;
        this.loading = new AtomicBoolean(false);
        this.maxPoints = 20;
        this.visible = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558496, container, false);
        return view;
    }

    /**
     * Shows the samples every source has reported (one list and one colour resource each) as the
     * chart's lines, on the main thread, and lets the next load start.
     */
    public final void showSamples(ArrayList lists, ArrayList colors) {
        // Posting to the main looper runs the chart update on the UI thread, whichever thread
        // calls this method.
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = getContext();
            // When the fragment is detached or has no chart, nothing is drawn, but loading is
            // still cleared so later loads are not blocked.
            if (context != null && chart != null) {
                ArrayList<ArrayList<Entry>> lines = new ArrayList<>();
                ArrayList<Integer> lineColors = new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    ArrayList<Sample> samples = (ArrayList<Sample>) lists.get(i);
                    ArrayList<Entry> entries = new ArrayList<>();
                    for (int x = 0; x < samples.size(); x++) {
                        // x is the sample's position in its list, not its time. For example, three
                        // samples become points at x 0, 1 and 2.
                        entries.add(new Entry(x, (float) samples.get(x).value));
                    }
                    lines.add(entries);
                    // colors holds resource ids, which are resolved against the context for each
                    // line. Index i pairs list i with colour i, so colors needs at least as many
                    // entries as lists.
                    lineColors.add(ColorCache.getColor(context, (Integer) colors.get(i)));
                }
                chart.setData(GraphDataSourceUtils.mpLineChartData(context, lines, lineColors, false));
            }
            loading.set(false);
        });
    }

    @Override
    public final void refresh() {
        if (windowMs == 0L) {
            updateWindowLabel();
        }
    }
}
