/*
 * Receives each gesture SwipeDetector reports, with the view, an action code and a direction code.
 */
package app.ui3;

import android.view.View;

public interface SwipeCallback {
    public void onSwipe(View v, int action, int direction);
}
