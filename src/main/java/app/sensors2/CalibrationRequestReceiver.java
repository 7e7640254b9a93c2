/*
 * Shows a calibration failure notice on the owner's view when an ANT+ request finishes with
 * anything other than SUCCESS. A successful request shows nothing here.
 */
package app.sensors2;

import app.handler.Notifier;
import app.home.ui.CalibrationCallback;

import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;

import j$.util.Objects;

public final class CalibrationRequestReceiver implements AntPlusCommonPcc.IRequestFinishedReceiver {
    public final ControlMode owner;

    public CalibrationRequestReceiver(ControlMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewRequestFinished(RequestStatus requestStatus) {
        Objects.toString(requestStatus);
        // equals is called on the SUCCESS constant, so a null status also counts as a failure
        // instead of throwing.
        if (!RequestStatus.SUCCESS.equals(requestStatus)) {
            Objects.toString(requestStatus);
            Notifier.show("Calibration failed.", ((CalibrationCallback) this.owner).view, false, true, true);
        }
    }
}
