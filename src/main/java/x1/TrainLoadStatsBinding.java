/*
 * Keeps references to the views of the training-load statistics screen so the code filling it can
 * set each label through a named field. Nothing here reads or formats a value.
 */
package x1;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui2.PhysiologyDefaults;

/**
 * The views of the training-load statistics screen: the header and, for the total, low, high and
 * peak training loads, their start, end and change, and the ramp rates. The text views are taken
 * in the alphabetical order of their names.
 */
public final class TrainLoadStatsBinding {
    public final CoordinatorLayout root;
    public final PhysiologyDefaults header;
    /**
     * Four end values, then three change fields. The fourth change field, tlChangeText, sorts last
     * and so sits at the very end, away from the other three.
     */
    public final TextView endHtlText;
    public final TextView endLtlText;
    public final TextView endPtlText;
    public final TextView endTlText;
    public final TextView htlChangeText;
    public final TextView ltlChangeText;
    public final TextView ptlChangeText;
    /**
     * Four ramp rate fields. The plain rampRateText sorts after its three suffixed siblings.
     */
    public final TextView rampRateHighText;
    public final TextView rampRateLowText;
    public final TextView rampRatePeakText;
    public final TextView rampRateText;
    /**
     * Four start values, in the same load order as the end values.
     */
    public final TextView startHtlText;
    public final TextView startLtlText;
    public final TextView startPtlText;
    public final TextView startTlText;
    public final TextView tlChangeText;

    /**
     * All sixteen labels are TextView, so an argument given in the wrong slot compiles and
     * silently shows a figure under the wrong heading. Callers must pass them in exactly this
     * order. Values are stored without checks, and null is accepted.
     */
    public TrainLoadStatsBinding(CoordinatorLayout root, PhysiologyDefaults header,
                         TextView endHtlText, TextView endLtlText, TextView endPtlText, TextView endTlText,
                         TextView htlChangeText, TextView ltlChangeText, TextView ptlChangeText,
                         TextView rampRateHighText, TextView rampRateLowText, TextView rampRatePeakText,
                         TextView rampRateText, TextView startHtlText, TextView startLtlText,
                         TextView startPtlText, TextView startTlText, TextView tlChangeText) {
        this.root = root;
        this.header = header;
        this.endHtlText = endHtlText;
        this.endLtlText = endLtlText;
        this.endPtlText = endPtlText;
        this.endTlText = endTlText;
        this.htlChangeText = htlChangeText;
        this.ltlChangeText = ltlChangeText;
        this.ptlChangeText = ptlChangeText;
        this.rampRateHighText = rampRateHighText;
        this.rampRateLowText = rampRateLowText;
        this.rampRatePeakText = rampRatePeakText;
        this.rampRateText = rampRateText;
        this.startHtlText = startHtlText;
        this.startLtlText = startLtlText;
        this.startPtlText = startPtlText;
        this.startTlText = startTlText;
        this.tlChangeText = tlChangeText;
    }
}
