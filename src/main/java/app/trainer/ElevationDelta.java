package app.trainer;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

/** Adds a climbed height (metres) to the ride's stored elevation gain ("elevationGain"). */
public final class ElevationDelta implements ResultListener {
    public final double delta;

    public ElevationDelta(double delta) {
        this.delta = delta;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        settings.putDouble(settings.getDouble("elevationGain") + this.delta, "elevationGain");
    }

    /** The same edit, for callers that hand over the editor under this name. */
    public final void onResult3(ResponseHandler settings) {
        onResult(settings);
    }
}
