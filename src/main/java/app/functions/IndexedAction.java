package app.functions;

import java.math.BigDecimal;

import A6.PowerCallback;
import app.ride.data.DistanceTracker;
import karoo.DataEvent;
import karoo.DataPoint;
import karoo.StreamEvent;
import kotlin.Unit;

/**
 * A callback of the Karoo streams, by kind. Kind 6 (the TYPE_DISTANCE_ID stream): the device's
 * distance reading (m) goes to the distance tracker under "DEVICE_LOCATION_ID", the source the
 * Karoo handler registered at zero.
 */
public final class IndexedAction implements PowerCallback {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (this.kind == 6) {
            Object payload = ((StreamEvent) arg).payload;
            DataPoint point = payload instanceof DataEvent ? ((DataEvent) payload).point : null;
            Double distance = point != null ? point.getValue() : null;
            if (distance != null) {
                DistanceTracker.getInstance().updateDistance(BigDecimal.valueOf(distance), "DEVICE_LOCATION_ID");
            }
        }
        return Unit.INSTANCE;
    }
}
