/*
 * Holds a RecordingActivity and a kind so a stored call can turn its recording state off; both
 * switch branches pass false to updateRecordingState.
 */
package app.home.ui;

import com.velvono.xertebc.home.RecordingActivity;

public final class ActivityToggler {
    public final int kind;
    public final RecordingActivity activity;

    public ActivityToggler(RecordingActivity recordingActivity, int kind) {
        this.kind = kind;
        this.activity = recordingActivity;
    }

    public final void resetRecordingState() {
        switch (this.kind) {
            case 0:
                this.activity.updateRecordingState(false);
                return;
            default:
                this.activity.updateRecordingState(false);
                return;
        }
    }
}
