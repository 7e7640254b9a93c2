/*
 * Swipe listener for the recording screen's two panels: kind 0 serves the top panel and any other
 * kind the bottom one. Left and right swipes call navigate with 1 and 2 for the top, 3 and 4 for
 * the bottom, and an up swipe sends "top" or "bottom" to onBannerAction.
 */
package app.home.ui;

import com.velvono.xertebc.UI.MyGestureOverlayView;
import com.velvono.xertebc.home.RecordingActivity;
import app.ui3.SwipeTouchListener;

public final class RecordingPanelListener extends SwipeTouchListener {
    public final int kind;
    public final RecordingActivity activity;

    /**
     * The second activity goes to SwipeTouchListener's constructor, while the first is the one
     * that receives the navigate and banner calls.
     */
    public RecordingPanelListener(RecordingActivity recordingActivity, RecordingActivity recordingActivity2, MyGestureOverlayView myGestureOverlayView, int kind) {
        super(recordingActivity2);
        this.kind = kind;
        this.activity = recordingActivity;
    }

    @Override // app.ui3.SwipeTouchListener
    public final void onSwipeLeft() {
        RecordingActivity recordingActivity = this.activity;
        switch (this.kind) {
            case 0:
                recordingActivity.navigate(1);
                return;
            default:
                recordingActivity.navigate(3);
                return;
        }
    }

    @Override // app.ui3.SwipeTouchListener
    public final void onSwipeRight() {
        RecordingActivity recordingActivity = this.activity;
        switch (this.kind) {
            case 0:
                recordingActivity.navigate(2);
                return;
            default:
                recordingActivity.navigate(4);
                return;
        }
    }

    @Override // app.ui3.SwipeTouchListener
    public final void onSwipeUp() {
        RecordingActivity recordingActivity = this.activity;
        switch (this.kind) {
            case 0:
                recordingActivity.onBannerAction("top");
                return;
            default:
                recordingActivity.onBannerAction("bottom");
                return;
        }
    }
}
