package callbacks;

import android.animation.ValueAnimator;

import com.velvono.xertebc.PowerGaugeCell;

import app.ui2.GaugeState;

/**
 * Animator update listener for PowerGaugeCell. Kind 2 draws each interpolated GaugeState the
 * gauge's evaluator produces; other kinds, or values that are not gauge states, are ignored.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int kind;
    private final PowerGaugeCell cell;

    public UpdateListener(int kind, PowerGaugeCell cell) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (kind == 2 && value instanceof GaugeState) {
            cell.drawGauge((GaugeState) value);
        }
    }
}
