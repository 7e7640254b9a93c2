/*
 * Holds the views of the threshold statistics screen so the code filling that screen can reach
 * each one through a named field instead of looking it up. It has no behaviour: the constructor
 * only stores what it is given.
 */
package x1;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.ui2.PhysiologyDefaults;

/**
 * The views of the threshold statistics screen: header, content and progress, and for HIE, LTP,
 * peak power and threshold power their change, end value, ratio and start value.
 */
public final class ActivityStatsBinding {
    public final CoordinatorLayout root;
    public final PhysiologyDefaults header;
    public final NestedScrollView content;
    public final ProgressBar progress;
    /**
     * The four metric rows share one pattern, in the order change, end value, ratio and start
     * value, and the constructor takes each group in that same order.
     */
    public final TextView hieDiffText, endHieText, hieRatioText, startHieText;
    public final TextView ltpDiffText, endLtpText, ltpRatioText, startLtpText;
    public final TextView ppDiffText, endPpText, ppRatioText, startPpText;
    public final TextView ftpDiffText, endFtpText, ftpRatioText, startFtpText;

    /**
     * Arguments are stored as given, with no null check, so a missing view only shows up when code
     * later uses that field. Sixteen of them are TextView, so two passed in each other's place
     * still compile and put a figure under the wrong label. Callers must follow the parameter
     * order exactly, group by group.
     */
    public ActivityStatsBinding(CoordinatorLayout root, PhysiologyDefaults header, NestedScrollView content, ProgressBar progress,
                                TextView hieDiffText, TextView endHieText, TextView hieRatioText, TextView startHieText,
                                TextView ltpDiffText, TextView endLtpText, TextView ltpRatioText, TextView startLtpText,
                                TextView ppDiffText, TextView endPpText, TextView ppRatioText, TextView startPpText,
                                TextView ftpDiffText, TextView endFtpText, TextView ftpRatioText, TextView startFtpText) {
        // root, header, content and progress come first, ahead of the metric groups, matching the
        // parameter list.
        this.root = root;
        this.header = header;
        this.content = content;
        this.progress = progress;
        this.hieDiffText = hieDiffText;
        this.endHieText = endHieText;
        this.hieRatioText = hieRatioText;
        this.startHieText = startHieText;
        this.ltpDiffText = ltpDiffText;
        this.endLtpText = endLtpText;
        this.ltpRatioText = ltpRatioText;
        this.startLtpText = startLtpText;
        this.ppDiffText = ppDiffText;
        this.endPpText = endPpText;
        this.ppRatioText = ppRatioText;
        this.startPpText = startPpText;
        this.ftpDiffText = ftpDiffText;
        this.endFtpText = endFtpText;
        this.ftpRatioText = ftpRatioText;
        this.startFtpText = startFtpText;
    }
}
