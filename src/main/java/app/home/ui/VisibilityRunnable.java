/*
 * Sets the visibility of three views together. Action 0 hides all three with GONE, so they take no
 * layout space, and any other action shows them. MeasurementRunnable runs one instance directly
 * and binds another as a click action.
 */
package app.home.ui;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final /* synthetic */ int action;
    public final /* synthetic */ View firstView;
    public final /* synthetic */ View secondView;
    public final /* synthetic */ View thirdView;

    public /* synthetic */ VisibilityRunnable(View firstView, View secondView, View thirdView, int action) {
        this.action = action;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public final void run() {
        View v1 = this.firstView;
        View v2 = this.secondView;
        View v3 = this.thirdView;

        switch (action) {
            case 0:
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);

                break;
            default:
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
        }
    }
}
