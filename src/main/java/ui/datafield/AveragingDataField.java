package ui.datafield;

import android.content.Context;

import app.dispatch.EventHandler;

/**
 * A field fed with samples: it keeps the latest value, the running average (sum and count) and
 * the peak, and reports a new peak through onPeakChanged.
 */
public abstract class AveragingDataField extends DataField {
    public double value = 0.0d;
    public double sum = 0.0d;
    public int count = 0;
    public double maxValue = 0.0d;
    public double peakValue = 0.0d;
    /** The sample count when the peak was last set; -1 while there is no peak. */
    public int lastPeakCount = -1;
    public long lastTimestamp;

    /** Kept so the reset dispatcher, which holds it weakly, can reach this field. */
    public final EventHandler resetHandler = new EventHandler(1, this);

    public AveragingDataField(Context context) {
        super(context);
        SharedDispatcherHolder.dispatcher.register(resetHandler);
    }

    public void addSample(double sample, long timestamp) {
        value = sample;
        lastTimestamp = timestamp;
        sum += sample;
        count++;
        maxValue = Math.max(maxValue, sample);
        if (lastPeakCount < 0 || sample > peakValue) {
            peakValue = sample;
            lastPeakCount = count;
            onPeakChanged();
        }
        notifyListeners();
    }

    @Override
    public double getValue() {
        return value;
    }

    /** The latest sample in the field's format; "--" before the first. */
    @Override
    public String getDisplay() {
        return count > 0 ? getFormat().format(value) : "--";
    }

    /** Records a sample (the same as addSample). */
    public void record(double sample, long timestamp) {
        addSample(sample, timestamp);
    }

    /** The running average; null before the first sample. */
    public Double getAverage() {
        return count > 0 ? getAverageValue() : null;
    }

    public double getAverageValue() {
        return count > 0 ? sum / count : 0.0d;
    }

    public void resetAverage() {
        sum = 0.0d;
        count = 0;
        maxValue = 0.0d;
        resetPeak();
    }

    public void resetPeak() {
        peakValue = 0.0d;
        lastPeakCount = -1;
    }

    /** Called when a sample sets a new peak. */
    public void onPeakChanged() {
    }
}
