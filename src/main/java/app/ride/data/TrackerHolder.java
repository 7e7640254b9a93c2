/*
 * Lazily created singleton holding the last ElevationSample, two 12-slot ring buffers, a sample
 * count, and distance-base and elapsed values. The shared AttributeStore is what DeferredTask uses
 * to notify listeners about the holder.
 */
package app.ride.data;

import app.tasks.ElevationSample;
import app.util2.ObjectRingBuffer;
import data.store.AttributeStore;

public final class TrackerHolder {

    public static final AttributeStore executor = new AttributeStore(2);

    public ElevationSample lastSample;
    public ObjectRingBuffer primaryBuffer;
    public int sampleCount;
    public double distanceBase;
    public double elapsed;
    public ObjectRingBuffer secondaryBuffer;

    public static TrackerHolder instance;

    /**
     * Creation is not synchronized; the buffers are sized 12 and the count starts at 0 only on
     * this first call.
     */
    public static TrackerHolder getInstance() {
        if (instance == null) {
            TrackerHolder holder = new TrackerHolder();
            holder.primaryBuffer = new ObjectRingBuffer(12);
            holder.secondaryBuffer = new ObjectRingBuffer(12);
            holder.sampleCount = 0;
            instance = holder;
        }
        return instance;
    }
}
