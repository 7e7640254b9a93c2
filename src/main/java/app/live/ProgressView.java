package app.live;

import android.content.Context;
import android.view.View;

/**
 * A view drawn over a live chart that marks where the ride is: x as a share of the width, y and
 * the power as shares of the chart's top value; value and power are the readings behind them.
 * The workout chart's overlay (app.chart2.Accumulator) is the one kind.
 */
public abstract class ProgressView extends View {

    public ProgressView(Context context) {
        super(context);
    }

    public abstract float getProgressY();

    public abstract float getProgressPower();

    public abstract void updateProgress(float x, float y, float power, double value, double powerValue);

    public final void update(float x, float y, float power, double value, double powerValue) {
        updateProgress(x, y, power, value, powerValue);
    }
}
