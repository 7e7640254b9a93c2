package chart;

import java.util.ArrayList;

import app.events.ChangeListener;
import app.home.ui.LiveGraphFragment;
import app.sample.Sample;
import app.sample.SampleFilter;

/**
 * Collects one data source's readings for the live graph. Every source's builder shares the same
 * lists, so the graph is given them to show once all sources have reported.
 */
public class EventBuilder {

    /** Told when the last source has reported. */
    public ChangeListener axisLabel;
    /** One sample list per source, in the order they report. */
    public ArrayList func;
    /** The y range as [lowest, highest]. */
    public ArrayList window;
    /** One line colour per reported source. */
    public ArrayList labels;
    /** The labels of all sources; its size is how many reports to wait for. */
    public ArrayList HeurParams;
    public SampleFilter exponentialSwitch;

    public void setSamples(ArrayList<Sample> samples, int min, int max, int color) {
        boolean complete;
        synchronized (func) {
            func.add(samples);
            labels.add(color);
            window.set(0, Math.min(((Number) window.get(0)).doubleValue(), min));
            window.set(1, Math.max(((Number) window.get(1)).doubleValue(), max));
            complete = labels.size() >= HeurParams.size();
        }
        if (complete && axisLabel != null) {
            // The lists become the chart's lines; refresh then relabels the window.
            ((LiveGraphFragment) axisLabel).showSamples(func, labels);
            axisLabel.refresh();
        }
    }
}
