package app.live;

import android.content.Context;
import android.view.View;

/**
 * A view drawn over a live chart that marks where the ride is: x as a share of the width, y and
 * the power as shares of the chart's top value; value and power are the readings behind them.
 */
public class ProgressView extends View {
    public float progressX;
    public float progressY;
    public float progressPower;
    public double value;
    public double power;

    public ProgressView(Context context) {
        super(context);
    }

    public final float getProgressY() {
        return this.progressY;
    }

    public final float getProgressPower() {
        return this.progressPower;
    }

    public final void update(float x, float y, float power, double value, double powerValue) {
        this.progressX = x;
        this.progressY = y;
        this.progressPower = power;
        this.value = value;
        this.power = powerValue;
        invalidate();
    }
}
