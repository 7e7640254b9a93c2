/*
 * ANT+ calibration message receiver for a ControlMode owner, where only the first message counts.
 * A general-calibration success passes its calibrationData to setResistance, and any other id
 * shows a failure notice.
 */
package app.sensors2;

import app.handler.Notifier;
import app.home.ui.CalibrationCallback;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

public final class CalibrationMessageReceiver implements AntPlusBikePowerPcc.ICalibrationMessageReceiver {
    /**
     * The state is 0 while waiting, 1 after success and -1 after failure. Once it is non-zero,
     * every later message is ignored, so repeated successes never apply the resistance again.
     */
    public int state;
    public final ControlMode owner;

    public CalibrationMessageReceiver(ControlMode sensor) {
        this.owner = sensor;
        this.state = 0;
    }

    @Override
    public final void onNewCalibrationMessage(long j, EnumSet<EventFlag> enumSet, AntPlusBikePowerPcc.CalibrationMessage calibrationMessage) {
        calibrationMessage.calibrationId.name();
        if (calibrationMessage.calibrationId.equals(AntPlusBikePowerPcc.CalibrationId.GENERAL_CALIBRATION_SUCCESS)) {
            if (this.state == 0) {
                this.owner.setResistance(calibrationMessage.calibrationData);
                this.state = 1;
            }
        } else if (this.state == 0) {
            // The owner is cast to CalibrationCallback to get its view, so it must also be a
            // CalibrationCallback or this throws ClassCastException.
            Notifier.show("Calibration failed.", ((CalibrationCallback) this.owner).view, false, true, true);
            this.state = -1;
        }
    }
}
