/*
 * Draws a live chart of two series, "Actual Power" and "Actual MPA", against elapsed minutes, with
 * an FtpProgressView overlay and zoom controls on top. onViewCreated looks up the current
 * WorkoutController and builds the chart and the overlay in code. onTargetsChanged registers a
 * ChartUpdateListener on the controller's laps list and sets running, then posts a WorkerTask and
 * starts a DispatchRunnable. New points arrive through ChartUpdateListener and AddEntryRunnable,
 * while loadHistory rebuilds the end of both series from stored readings. onWorkoutReset and
 * onDetach undo the registration, and lastTimestamp is shared with EntryCallback and
 * ChartUpdateListener, which both write it.
 */
package app.chart2;

import app.fitness.ui.WorkoutListener;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.async.WorkerTask;
import com.github.mikephil.charting.data.LineDataSet;
import chartutil.ChartViewport;
import chartutil.DataPoint;
import app.home.DispatchRunnable;
import nav.NavigationTarget;
import app.ride.SessionHelper;
import app.ride.data.SensorDataManager;
import app.trainer.WorkoutController;
import app.ui2.ThemeAttrs;
import app.ui2.Utils;
import singleton.StringResources;

import com.velvono.xertebc.ConstantScaleButton;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import io.realm.mongodb.sync.j_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChartFragment extends androidx.fragment.app.Fragment implements WorkoutListener {
    public WorkoutController chartData;
    public LineChart chart;
    public FtpProgressView chartOverlay;
    public int tickCount = 0;
    /**
     * Cycled between 0 and 1 by ZoomToggleListener, which also stores the chosen level in
     * zoomScale.
     */
    public int selectedIndex = 0;
    public float zoomScale = 0.0f;
    public WorkerTask refreshTask;
    /**
     * The x values are minutes. Entries are appended by AddEntryRunnable and replaced from the
     * cutoff onward by replaceEntriesAfter.
     */
    public final LineDataSet actualPowerSeries = new LineDataSet(new ArrayList(), "Actual Power");
    public final LineDataSet actualMpaSeries = new LineDataSet(new ArrayList(), "Actual MPA");
    /**
     * Set by onTargetsChanged; onWorkoutReset runs its teardown only while this is true, so a
     * repeated reset does nothing.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Written by EntryCallback as reading.f() * 1000 and by ChartUpdateListener.onFinish as the
     * workout's current time.
     */
    public int lastTimestamp = 0;
    public ChartUpdateListener updateListener;

    /**
     * Entry x values are minutes, so the cutoff is divided by 60 and every entry strictly above it
     * is dropped before newEntries is appended. For example, a cutoff of 600 gives 10.0: entries
     * at 9.5 and 10.0 stay and 10.5 goes. Removal happens in a second pass so the series list is
     * not changed while it is being iterated. A null cutoff throws when it is unboxed.
     */
    public static void replaceEntriesAfter(Integer cutoffSeconds, LineDataSet series, ArrayList newEntries) {
        ArrayList toRemove = new ArrayList();

        // Identify entries exceeding threshold
        for (Entry entry : (ArrayList<Entry>) series.entries) {
            float cutoffValue = (float) cutoffSeconds / 60.0f;
            if (entry.q > cutoffValue) {
                toRemove.add(entry);
            }
        }

        // Remove identified entries
        for (Entry entry : (ArrayList<Entry>) toRemove) {
            if (entry != null) {
                List entries = series.entries;
                if (entries != null) {
                    // The series is told about a change only when remove actually found the entry.
                    if (entries.remove(entry)) {
                        series.notifyDataChanged();
                    }
                }
            }
        }

        // Add new entries
        for (Entry entry : (ArrayList<Entry>) newEntries) {
            series.add(entry);
        }
    }

    /**
     * Queries both reading kinds with the same cutoff, then merges the collected lists into the
     * two series. The merge runs right after the query calls, so it includes only what the
     * callbacks added by then. The cutoff is compared directly with reading.f() in EntryCallback
     * and divided by 60 in replaceEntriesAfter, so it has to be in the same unit as f().
     */
    public final synchronized void loadHistory(Integer cutoffMs) {
        ArrayList newPowerEntries = new ArrayList();
        ArrayList newMpaEntries = new ArrayList();

        // The last argument, 0 or 1, sets which EntryCallback branch handles the results; each
        // callback fills its own list.
        EntryCallback powerCallback = new EntryCallback(this, cutoffMs, newPowerEntries, 0);
        SensorDataManager.getInstance();

        // Query power data
        SensorDataManager.queryRecentReadings((byte) 20, cutoffMs.intValue(), powerCallback);

        EntryCallback mpaCallback = new EntryCallback(this, cutoffMs, newMpaEntries, 1);
        SensorDataManager.getInstance();

        // Query MPA data
        SensorDataManager.queryRecentReadings((byte) 21, cutoffMs.intValue(), mpaCallback);

        // Merge data into series
        replaceEntriesAfter(cutoffMs, this.actualPowerSeries, newPowerEntries);
        replaceEntriesAfter(cutoffMs, this.actualMpaSeries, newMpaEntries);
    }

    /**
     * Returns early until onViewCreated has set the controller and the overlay, and after onDetach
     * has cleared the overlay. The old listener is removed first, so repeated calls leave only one
     * ChartUpdateListener registered.
     */
    @Override
    public final void onTargetsChanged() {
        // Ensure chart is initialized
        if (this.chartData == null || this.chartOverlay == null) {
            return;
        }

        // Remove old listener
        this.chartData.laps.remove(this.updateListener);

        // Create new listener for updates
        WorkoutController controller = this.chartData;
        ChartUpdateListener listener = new ChartUpdateListener(this);
        this.updateListener = listener;

        if (!controller.laps.contains(listener)) {
            controller.laps.add(listener);
        }

        // Start animation loop
        this.running.set(true);
        // Kept in refreshTask so that onWorkoutReset can cancel this exact runnable with
        // removeCallbacks.
        WorkerTask task = new WorkerTask(this);
        this.refreshTask = task;
        this.chartOverlay.postOnAnimation(task);

        // Run on a background thread
        AsyncTask.execute(new DispatchRunnable(6, this));
    }

    /**
     * Clears running first, so the teardown runs at most once per onTargetsChanged. It then
     * cancels the posted refresh task, clears the controller's pendingAction and unregisters the
     * listener.
     */
    @Override
    public final void onWorkoutReset() {
        AtomicBoolean runningFlag = this.running;

        if (runningFlag.get()) {
            runningFlag.set(false);

            // Stop overlay animations
            if (this.chartOverlay != null) {
                this.chartOverlay.removeCallbacks(this.refreshTask);
            }

            // Release resources and detach listeners
            WorkoutController data = this.chartData;
            if (data != null) {
                data.pendingAction = null;
                data.laps.remove(this.updateListener);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = getContext();
        // Inflated with no parent; onViewCreated later casts this root to RelativeLayout.
        View layoutResult = LayoutInflater.from(context).inflate(2131558510, null);

        return layoutResult;
    }

    @Override
    public final void onDetach() {
        T = true;
        // Stops updates before the overlay is cleared. With the overlay null, a later
        // onTargetsChanged returns early instead of restarting.
        onWorkoutReset();
        this.chartOverlay = null;
    }

    @Override
    public final void onResume() {
        T = true;

        if (V != null) {
            V.post(new j_2(this, 3, V));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Get current active session from data holder
        SessionHelper dataHolder = SessionHelper.getInstance();
        // May give null when there is no session; onTargetsChanged checks for that before using
        // it.
        this.chartData = dataHolder.findSession();

        // The root must be a RelativeLayout; this cast throws ClassCastException otherwise, before
        // the instanceof check further down is reached.
        ViewGroup rootLayout = (RelativeLayout) view;

        // Configure primary chart
        LineChart chart = new LineChart(getContext());
        chart.o = false;
        chart.p = null;
        chart.q = true;
        chart.r = true;
        chart.s = 0.9f;

        NavigationTarget target = new NavigationTarget(0);
        chart.t = target;

        chart.x = true;
        chart.B = "No chart data available.";
        chart.F = new ChartViewport();

        chart.H = 0.0f;
        chart.I = 0.0f;
        chart.J = 0.0f;
        chart.K = 0.0f;
        chart.L = false;
        chart.N = 0.0f;
        chart.O = new ArrayList();
        chart.P = false;
        chart.i();

        chart.Q = 100;
        chart.R = false;
        chart.S = false;
        chart.T = true;
        chart.U = true;
        chart.V = true;
        chart.W = true;
        chart.a0 = true;
        chart.b0 = true;
        chart.e0 = false;
        chart.f0 = false;
        chart.g0 = false;
        chart.h0 = true;
        chart.i0 = 15.0f;
        chart.j0 = false;

        chart.r0 = new RectF();
        chart.s0 = new Matrix();
        Matrix unusedMatrix = new Matrix();
        chart.t0 = false;
        chart.u0 = DataPoint.of(0.0d, 0.0d);
        chart.v0 = DataPoint.of(0.0d, 0.0d);
        chart.w0 = new float[2];

        this.chart = chart;

        // Configure chart overlay
        FtpProgressView overlay = new FtpProgressView(getContext());
        overlay.title = "TP";
        overlay.upperLabel = "----";
        overlay.lowerLabel = "----";

        // Initialize other default processing fields
        overlay.viewLeft = 0.0f;
        overlay.viewTop = 0.0f;
        overlay.markerSize = 10.0f;
        new Path();
        overlay.labelX = 0.0f;
        overlay.labelAtRight = false;
        overlay.chartRef = new WeakReference(null);
        overlay.progressX = 0.0f;
        overlay.progressY = 0.0f;
        overlay.progressPower = 0.0f;
        overlay.ftpProgress = 0.0f;
        overlay.ftpY = 0.0f;

        overlay.getContext().obtainStyledAttributes(null, ThemeAttrs.themeAttrs, 0, 0).recycle();

        // Initialize Paints
        overlay.titlePaint = new TextPaint();
        overlay.titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint.Align align = Paint.Align.LEFT;
        overlay.titlePaint.setTextAlign(align);

        overlay.upperLabelPaint = new TextPaint();
        overlay.upperLabelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        overlay.upperLabelPaint.setTextAlign(align);

        overlay.lowerLabelPaint = new TextPaint();
        overlay.lowerLabelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        overlay.lowerLabelPaint.setTextAlign(align);

        overlay.baselinePaint = new Paint();
        overlay.baselinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Initialize fill and marker paints
        overlay.fillPaint = new Paint();
        overlay.markerPaint = new Paint();
        overlay.lowerMarkerPaint = new Paint();

        overlay.upperLabelBgPaint = new Paint();
        overlay.upperLabelBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        overlay.lowerLabelBgPaint = new Paint();
        overlay.lowerLabelBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Apply theme-specific colors
        Context context = overlay.getContext();
        Paint titleP = overlay.titlePaint;
        // Configure text sizes
        titleP.setTextSize(12.0f * Utils.getScale(context));

        Paint titleP2 = overlay.titlePaint;
        overlay.getContext();
        titleP2.setTypeface(Utils.getCondensedTypeface());

        int colorTitle = Utils.getCachedColor(overlay.getContext(), 2131099796);
        overlay.titlePaint.setColor(colorTitle);

        // Measured only after the title paint's size and typeface are set, because measureText
        // depends on both; measuring earlier would give a different width.
        overlay.labelWidth = overlay.titlePaint.measureText("TP");

        Paint upperP2 = overlay.upperLabelPaint;
        upperP2.setTextSize(12.0f * Utils.getScale(overlay.getContext()));

        Paint upperP3 = overlay.upperLabelPaint;
        overlay.getContext();
        upperP3.setTypeface(Typeface.DEFAULT_BOLD);

        int colorUpper = Utils.getCachedColor(overlay.getContext(), 2131099686);
        overlay.upperLabelPaint.setColor(colorUpper);

        Paint labelP2 = overlay.lowerLabelPaint;
        labelP2.setTextSize(12.0f * Utils.getScale(overlay.getContext()));

        Paint labelP3 = overlay.lowerLabelPaint;
        overlay.getContext();
        labelP3.setTypeface(Typeface.DEFAULT_BOLD);

        int colorLower = Utils.getCachedColor(overlay.getContext(), 2131100543);
        overlay.lowerLabelPaint.setColor(colorLower);

        // Configure fill and marker paints
        overlay.fillPaint.setColor(-1170944);
        overlay.fillPaint.setStrokeWidth(0.0f);

        overlay.markerPaint.setColor(-16640);
        overlay.markerPaint.setStrokeWidth(3.0f);
        overlay.markerPaint.setShadowLayer(3.0f, 1.0f, 1.0f, -1442840576);

        int colorMarker = Utils.getCachedColor(overlay.getContext(), 2131099685);
        overlay.lowerMarkerPaint.setColor(colorMarker);
        overlay.lowerMarkerPaint.setStrokeWidth(3.0f);
        overlay.lowerMarkerPaint.setShadowLayer(3.0f, 1.0f, 1.0f, -1442840576);

        overlay.upperLabelBgPaint.setColor(-16640);
        overlay.upperLabelBgPaint.setShadowLayer(3.0f, 1.0f, 1.0f, -1442840576);

        overlay.lowerLabelBgPaint.setColor(colorMarker);
        overlay.lowerLabelBgPaint.setShadowLayer(3.0f, 1.0f, 1.0f, -1442840576);

        overlay.baselinePaint.setColor(Utils.getCachedColor(overlay.getContext(), 2131099796));
        overlay.baselinePaint.setShadowLayer(3.0f, 1.0f, 1.0f, -1442840576);
        overlay.baselinePaint.setStrokeWidth(0.0f);

        // Calculate vertical offset for label rendering
        Paint overlayP = overlay.titlePaint;
        Paint.FontMetrics titleMetrics = overlayP.getFontMetrics();
        // FontMetrics.top is negative, the distance above the baseline, so titleOffset is negative
        // as well.
        overlay.titleOffset = titleMetrics.top;

        Rect textBounds = new Rect();
        String sampleText = "1234";
        overlay.lowerLabelPaint.getTextBounds(sampleText, 0, 4, textBounds);
        // Bounds of "1234" are measured from the baseline, so top is negative and textHeight holds
        // the digits' height as a negative offset.
        overlay.textHeight = textBounds.top;

        this.chartOverlay = overlay;

        // Add views to root
        if (view instanceof RelativeLayout) {
            rootLayout.addView(this.chart);
            rootLayout.addView(this.chartOverlay);
        }

        // Configure match parent
        RelativeLayout.LayoutParams chartParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.chart.setLayoutParams(chartParams);

        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.chartOverlay.setLayoutParams(overlayParams);

        // Scale and position zoom controls
        LinearLayout controls = (LinearLayout) view.findViewById(2131363198);
        ConstantScaleButton button = (ConstantScaleButton) view.findViewById(2131363199);
        button.setTextSize(18.0f);

        // Adjust scaling for different screen sizes
        RelativeLayout.LayoutParams controlParams =
                (RelativeLayout.LayoutParams) controls.getLayoutParams();
        float scale = 0.9f;
        Context ctx = getContext();
        int screenLayout = ctx.getResources().getConfiguration().screenLayout;

        // The low four bits of screenLayout are the screen size class, and values below 3 are
        // smaller than LARGE. On those screens the scale is 0.5 when isLargeScreen is true and 0.7
        // otherwise; large screens keep 0.9.
        if ((screenLayout & 0xf) < 3) {
            boolean isLarge = StringResources.isLargeScreen();
            scale = isLarge ? 0.5f : 0.7f;
        }
        button.setExtraPaddingScale(scale);

        Context ctx2 = getContext();
        int screenLayout2 = ctx2.getResources().getConfiguration().screenLayout;
        int margin = 30;

        // Uses the same size test for the margin: 16 or 20 on smaller screens, 30 otherwise. The
        // value goes into the layout params as pixels.
        if ((screenLayout2 & 0xf) < 3) {
            boolean isLarge2 = StringResources.isLargeScreen();
            margin = isLarge2 ? 16 : 20;
        }

        controlParams.topMargin = margin;
        controlParams.rightMargin = margin;

        controls.setLayoutParams(controlParams);
        // Brought to the front because the chart and overlay were added after it and would
        // otherwise cover it.
        controls.bringToFront();
    }
}
