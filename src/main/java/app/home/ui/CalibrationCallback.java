/*
 * A ControlMode tied to one device record that, when setResistance is called with a calibration
 * result, shows a success snackbar containing that value on the stored view.
 */
package app.home.ui;

import android.view.View;

import app.handler.SnackbarHelper;
import app.sensors2.ControlMode;
import app.sensors2.DeviceRecord;
import app.text.TextFormat;

public final class CalibrationCallback
        extends ControlMode  {

    public CalibrationCallback(DeviceRecord deviceRecord, View view) {
        this.view = view;
        this.controller = deviceRecord;
    }

    @Override
    public final void setResistance(int value) {
        SnackbarHelper.show(TextFormat.appendInt("Success, calibration value: ", value), this.view, false, false, true);
    }

    public final View view;
}
