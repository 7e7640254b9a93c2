/*
 * Touch listener that classifies each press and release on one view as either a short tap or a
 * swipe longer than 100 px, and reports it through SwipeCallback. It records the start point on
 * ACTION_DOWN and compares it with the release point on ACTION_UP.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeDetector implements View.OnTouchListener {
    public float startY, startX, endX;  //start and end location in x,y coordinate points.
    /**
     * Counts downs since the last report. An ACTION_UP with no recorded down is ignored, and each
     * report resets the count to 0.
     */
    public int touchCount = 0;

    public final SwipeCallback callback;
    public final View view;


    public SwipeDetector(View view, SwipeCallback swipeCallback) {
        this.callback = swipeCallback;
        this.view = view;
        // The detector registers itself at once, replacing any touch listener the view already
        // had.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchCount++;
                startX = event.getX();
                startY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (this.touchCount == 0) break;
                endX = event.getX();
                float endY = event.getY();
                // Start minus end, so a positive valueX means the finger moved left and a positive
                // valueY means it moved up.
                float valueX = this.startX - endX;
                float valueY = this.startY - endY;
                // Equal magnitudes fall to the vertical branch, so a release at the start point
                // reports (1, 0).
                if (Math.abs(valueX) > Math.abs(valueY)) { // it's horizontal swipe
                    if (Math.abs(valueX) > 100) {
                        if (valueX > 0) {
                            this.touchCount = 0;
                            // For example, a down at x 300 and an up at x 100 with little y change
                            // give valueX 200, reported as action 2 with direction 3; the opposite
                            // swipe gives direction 2.
                            this.callback.onSwipe(this.view, 2, 3);
                        } else if (valueX < 0) {
                            this.touchCount = 0;
                            this.callback.onSwipe(this.view, 2, 2);
                        }
                    } else {
                        if (touchCount != 0) {
                            this.touchCount = 0;
                            this.callback.onSwipe(this.view, 1, 0);
                        }
                    }
                } else { // it's vertical swipe
                    if (Math.abs(valueY) > 100) {
                        if (valueY < 0) {
                            this.touchCount = 0;
                            // Downward swipes report direction 0 and upward ones report direction
                            // 1.
                            this.callback.onSwipe(this.view, 2, 0);
                        } else if (valueY > 0) {
                            this.touchCount = 0;
                            this.callback.onSwipe(this.view, 2, 1);
                        }
                    } else {
                        this.touchCount = 0;
                        this.callback.onSwipe(this.view, 1, 0);
                    }
                }
                break;

            default:
                // Other actions, including ACTION_MOVE, are not consumed.
                return false;
        }

        return true;
    }
}
