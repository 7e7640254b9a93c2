/*
 * Writes an average-speed reset point into a ResponseHandler under two fixed keys. The point is a
 * distance and a time, and SpeedAverage later reads them back to measure speed since the reset.
 */
package metrics;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

public final class AverageSpeedReset implements ResultListener {
    public final double distance;
    public final long time;

    public AverageSpeedReset(double distance, long time) {
        this.distance = distance;
        this.time = time;
    }

    @Override // app.model.realm.ResultListener
    public final void onResult(ResponseHandler responseHandler) {
        responseHandler.putDouble(this.distance, "avgSpeedResetDistance");
        responseHandler.putLong(this.time, "avgSpeedResetTime");
    }
}
