/*
 * Sample whose value is always 0, added to a batch to mark that no power samples arrived for a
 * while.
 */
package app.power;

import android.content.Context;

import app.sensors2.AppBoundTask;

public final class ZeroSample extends AppBoundTask {
    @Override // app.sensors2.AppBoundTask
    public final double getValue() {
        return 0.0d;
    }

    public ZeroSample(Context context) {
        super(context);
    }
}
