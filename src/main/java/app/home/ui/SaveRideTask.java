/*
 * Runs one save-screen step on SaveRideActivity picked by kind: kind 0 shows the saving label and
 * schedules kind 1 after 750 ms, kind 1 leaves the activity, and any other kind re-enables the
 * save button.
 */
package app.home.ui;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.SaveRideActivity;

import app.util2.PermissionHelper;

public final class SaveRideTask implements Runnable {
    public final int kind;

    public final SaveRideActivity activity;

    public SaveRideTask(SaveRideActivity saveRideActivity, int kind) {
        this.kind = kind;
        this.activity = saveRideActivity;
    }

    @Override
    public final void run() {
        SaveRideActivity saveRideActivity = this.activity;
        switch (this.kind) {
            case 0:
                String string = saveRideActivity.getString(R.string.btn_saving);
                saveRideActivity.saveButton.setText(string);
                PermissionHelper.runDelayed(new SaveRideTask(saveRideActivity, 1), 750L);
                return;
            case 1:
                saveRideActivity.exitActivity();
                return;
            default:
                saveRideActivity.saveButton.setEnabled(true);
                return;
        }
    }
}
