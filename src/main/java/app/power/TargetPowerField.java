/*
 * A numeric field whose mode is fixed by the constructor that was used. Kind 0 shows its value in
 * watts and publishes each new value as a FloatFieldSample for its FIT field type. Kind 1 shows
 * the text held in payload, which updateFocusTime computes and also publishes as a FOCUS sample.
 */
package app.power;

import android.content.Context;

import com.velvono.xertebc.MainService;

import app.sensors2.FloatFieldSample;
import app.sync2.FitFieldType;
import app.ui2.Utils;

public final class TargetPowerField extends NumericField {
    // 0: power value tied to a FIT field type, 1: duration estimate shown as text
    public final int kind;
    // the FitFieldType for kind 0, the display text for kind 1
    public Object payload;

    public TargetPowerField(Context context) {
        super(context);
        kind = 1;
    }

    public TargetPowerField(MainService service, FitFieldType type) {
        super(service);
        kind = 0;
        this.payload = type;
    }

    @Override public void setValue(double value) {
        switch (kind) {
            case 0:
                super.setValue(value);
                // The value is stored and listeners are notified before the sample goes out.
                new FloatFieldSample((FitFieldType) payload, (float) value).publishTo((Context) AppContextHolder.get());
                return;
            default:
                super.setValue(value);
                return;
        }
    }

    /**
     * Example: ceiling 400, base 200, factor 2 and divisor 100 give level =
     * sqrt(200·200·2/100)+200 ≈ 228.3. With scale 1000, the duration is sqrt(171.7/200)·1000/28.3
     * ≈ 32.8 s. A divisor at or below zero makes level NaN, which leads to "--". Listeners are
     * notified in every branch.
     */
    public void updateFocusTime(double ceiling, double base, double scale, double divisor, double factor) {
        if (factor <= 0.0 && divisor > 0.0) {
            payload = "--";
        } else {
            double level;
            if (divisor <= 0.0) {
                level = Double.NaN;
            } else {
                level = Math.sqrt((ceiling - base) * base * factor / divisor) + base;
            }
            // capped at three hours
            double duration = Math.min(10800.0, Math.sqrt((ceiling - level) / (ceiling - base)) * scale / (level - base));
            // A level at or below base, or NaN, shows "--" and publishes no FOCUS sample.
            if (!(level > base)) {
                payload = "--";
            } else {
                payload = Utils.formatDuration(duration);
                new FloatFieldSample(FitFieldType.FOCUS, (float) duration).publishTo((Context) AppContextHolder.get());
            }
        }
        notifyListeners();
    }

    @Override public final String getDisplay() {
        switch (kind) {
            case 0:
                return RideSession.INTEGER_FORMAT.format(value);
            default:
                // A kind 1 field returns null here until updateFocusTime first sets the payload.
                return (String) payload;
        }
    }

    @Override public final String getUnit() {
        switch (kind) {
            case 0:
                return "W";
            default:
                return null;
        }
    }
}
