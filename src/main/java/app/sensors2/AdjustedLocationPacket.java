/*
 * Wraps one position fix as a sample. nextSample encodes it into a RealmDataPoint with a binary
 * payload that starts with a type byte. publish hands the packet to the shared attribute store so
 * its listeners receive it. The static latest field holds the most recent packet, which
 * GpsLocationSource compares each new fix against.
 */
package app.sensors2;

import android.location.Location;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import app.util.AppUtils;
import data.store.AttributeStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdjustedLocationPacket extends BaseSample {
    /**
     * Shared store; every published packet goes to its listeners.
     */
    public static final AttributeStore bus = new AttributeStore(2);
    /**
     * Most recent packet, whether it was published or passed over;
     * GpsLocationSource.publishLocation reads and replaces it.
     */
    public static AdjustedLocationPacket latest;
    public Location location;

    @Override
    public final RealmDataPoint nextSample() {
        // When this check returns true, no data point is produced and callers receive null.
        if (AppUtils.isFeatureEnabled()) {
            return null;
        }
        long timestamp = this.timestamp;
        FieldType type = FieldType.ADJUSTED_LOCATION;
        Location location = this.location;
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        final RealmDataPoint realmDataPoint = new RealmDataPoint(0);
        realmDataPoint.setTimestamp(timestamp);
        realmDataPoint.setType(type.value);

        byte prefix = type.value;


        // The payload is 17 bytes: one type byte, then latitude and longitude as 8-byte doubles.
        // It uses the device's native byte order, so any reader must use the same order.
        realmDataPoint.setPayload(
                ByteBuffer.allocate(Byte.BYTES + Double.BYTES + Double.BYTES)
                        .order(ByteOrder.nativeOrder()) // Native byte order
                        .put(prefix)                    // First byte: type prefix
                        .putDouble(lat)                 // Latitude
                        .putDouble(lon)                 // Longitude
                        .array()
        );


        return realmDataPoint;
    }

    @Override
    public final double getValue() {
        // A location carries no single scalar value, so a constant is returned.
        return 0.0;
    }

    @Override
    public final void publish() {
        bus.notifyListeners(this);
    }

    @Override
    public final String toString() {
        return this.location.toString();
    }
}
