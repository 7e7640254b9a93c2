/*
 * Answers the recording screen's questions about which buttons to show and what they read, from
 * the activity manager's recording state and the session manager's pending session. State 0 counts
 * as idle and states 1 to 3 as in progress; the context passed to the constructor is not kept.
 */
package com.velvono.xertebc.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;

public class RecordingViewModel {

    public XertActivityManager activityManager;

    public RecordingViewModel(XertActivityManager manager, Context context) {
        activityManager = manager;
    }


    /**
     * This reads XertActivityManager.instance(), while isIdle reads the manager passed to the
     * constructor.
     */
    public final boolean isActivityInProgress() {
        int recordingState = XertActivityManager.instance().recordingState();
        return recordingState == 1 ||
                recordingState == 2 ||
                recordingState == 3;
    }

    public boolean isIdle() {
        return activityManager.recordingState() == 0;
    }

    public boolean isPaused() {
        // Either a manual or an automatic pause counts.
        return XertActivityManager.instance().isRecordingPaused() || XertActivityManager.instance().isRecordingAutoPaused();
    }

    public boolean isStatsViewVisible() {
        return isActivityInProgress();
    }

    public boolean isPauseButtonVisible() {
        return isActivityInProgress();
    }

    public int playButtonTitleResource() {
        // While idle the button reads warmup if the pending or imminent session is counting down,
        // and start otherwise; in any other state it reads continueActivity.
        if (isIdle()) {
            SessionManager sessionManager = SessionManager.instance();
            XertSession imminentSession = sessionManager.pendingOrImminentSession();
            if (imminentSession != null && imminentSession.isInCountdownMode() == true) {
                return R.string.warmup;
            }
            return R.string.start;
        } else {
            return R.string.continueActivity;
        }
    }

    public Drawable startButtonBackground(Context context) {
        // The start background is used only while idle; every other state shows the continue
        // background.
        if (isIdle()) {
            return context.getDrawable(R.drawable.button_selector_start);
        }
        return context.getDrawable(R.drawable.button_selector_continue);
    }

    public Drawable pauseButtonBackground(Context context) {
        return context.getDrawable(R.drawable.button_selector_stop);
    }

    public boolean isPlayButtonVisible() {
        return true;
    }

    public int pauseButtonTitleResource() {
        return R.string.stop;
    }

}
