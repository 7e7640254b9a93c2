/*
 * Two runnable shapes share one class. Action 0, built from two VisibilityRunnables and three
 * views, posts action 1 to the main thread and starts an ActionTask in the background. Action 1
 * runs the first VisibilityRunnable and binds the second as the click action of all three views.
 * The five-argument constructor fixes action 2. Action 2 rebinds a
 * MeasurementConfigurationActivity's title and subtitle for a DataField, sets a label, notifies
 * the field's listeners and refreshes the grid's cells.
 */
package app.home.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.home.MeasurementConfigurationActivity;

import app.fitness.ui.MetricGridFragment;
import app.util2.PermissionHelper;
import singleton.StringResources;
import ui.datafield.DataField;

public final class MeasurementRunnable implements Runnable {

    public final /* synthetic */ int action;
    /**
     * Holds a VisibilityRunnable for actions 0 and 1 and the activity for action 2, so the casts
     * in run depend on the action.
     */
    public final /* synthetic */ Object activityRef;
    public final /* synthetic */ Object viewRef;
    public final /* synthetic */ Object secondRef;
    public final /* synthetic */ View labelView;
    public final /* synthetic */ Object thirdRef;

    public /* synthetic */ MeasurementRunnable(VisibilityRunnable runnable1, View view, VisibilityRunnable runnable2, View label, View third, int action) {
        this.action = action;
        this.activityRef = runnable1;
        this.viewRef = view;
        this.secondRef = runnable2;
        this.labelView = label;
        this.thirdRef = third;
    }

    public /* synthetic */ MeasurementRunnable(MeasurementConfigurationActivity activity, DataField view, TextView label, DataField dataField2, MetricGridFragment fragment) {
        this.action = 2;
        this.activityRef = activity;
        this.viewRef = view;
        this.labelView = label;
        this.thirdRef = dataField2;
        this.secondRef = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                ((VisibilityRunnable) activityRef).run();

                VisibilityRunnable clickAction = (VisibilityRunnable) secondRef;
                StringResources.setClickAction((View)viewRef, clickAction);
                StringResources.setClickAction(labelView, clickAction);
                StringResources.setClickAction((View)thirdRef, clickAction);
                break;
            case 0:
                // The view work is handed to the main thread while ActionTask(2) runs on
                // AsyncTask's executor, so the two are not ordered against each other.
                PermissionHelper.runOnMainThread(new MeasurementRunnable((VisibilityRunnable) activityRef, (View) viewRef, (VisibilityRunnable) secondRef, labelView, (View) thirdRef, 1));
                AsyncTask.execute(new ActionTask(2));
                break;
            default:
                MeasurementConfigurationActivity activity2 = (MeasurementConfigurationActivity)activityRef;
                DataField field = (DataField)viewRef;
                activity2.bindTitle(field);
                activity2.bindSubtitle(field);
                // The label takes the long name of the second data field, not of the field just
                // bound.
                String str = ((DataField)thirdRef).getLongName().toUpperCase();
                TextView tv = (TextView)labelView;
                tv.setText(str);
                // Listeners are notified after the activity's views are updated, and the grid
                // cells are refreshed last.
                field.notifyListeners();
                MetricGridFragment gridFragment = (MetricGridFragment)secondRef;
                gridFragment.refreshCells();
        }
    }
}
