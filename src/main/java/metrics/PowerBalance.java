/*
 * Shows left and right power balance as whole numbers joined with " / ", with a percent unit, and
 * subscribes to balance samples. The field is visible only when both sides are non-zero, so a
 * reset, which zeroes both, hides it.
 */
package metrics;

import com.velvono.xertebc.MainService;

import java.text.NumberFormat;

import app.dispatch.EventHandler;
import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;
import app.sensors2.PowerBalanceSample;
import app.util2.ListenerRegistration;
import app.util2.ObjectRingBuffer;
import textutil.TextFormat;
import ui.datafield.DataField;

public final class PowerBalance extends DataField {
    public static final String title = RecordingDisplayConfig.makeKey("Power", "Balance");
    public final ObjectRingBuffer window = new ObjectRingBuffer(60);
    public double left = 0.0d;
    public double right = 0.0d;

    public PowerBalance(MainService mainService) {
        super(mainService);
    }

    @Override
    public final void reset() {
        this.left = 0.0d;
        this.right = 0.0d;
    }

    @Override
    public final String getDisplay() {
        double d = this.left;
        NumberFormat numberFormat = UnitFormat.wholeFormat;
        // For example, left 48 and right 52 give 48 / 52.
        return TextFormat.join(numberFormat.format(d), " / ", numberFormat.format(this.right));
    }

    @Override
    public final String getAltUnit() {
        return "%";
    }

    @Override
    public final boolean isVisible() {
        // Either side at 0 hides the field, including before the first sample arrives.
        if (this.left == 0.0d || this.right == 0.0d) {
            return false;
        }
        return true;
    }

    @Override
    public final ListenerRegistration createTimer() {
        return PowerBalanceSample.POOL.register(new EventHandler(8, this));
    }
}
