package app.chart2;

import com.github.mikephil.charting.data.Entry;

/**
 * Runs on the main thread. It appends one point with the same x to both series so they stay
 * aligned, then asks the chart to redraw.
 */
public final class AddEntryRunnable implements Runnable {
    public final ChartUpdateListener listener;
    public final float time;
    public final float value;
    public final float extra;

    public AddEntryRunnable(ChartUpdateListener chartUpdateListener, float time, float value, float extra) {
        this.listener = chartUpdateListener;
        this.time = time;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Add primary power entry to the power series
        this.listener.owner.actualPowerSeries.add(new Entry(this.time, this.value));

        // Add secondary metric entry to the metric series
        this.listener.owner.actualMpaSeries.add(new Entry(this.time, this.extra));

        // Trigger chart redraw
        this.listener.owner.chart.postInvalidateOnAnimation();
    }
}
