/*
 * Immutable pair of a reading and its epoch-millisecond timestamp, pushed into display sinks.
 */
package app.sensors2;

public final class TimedValue {
    public final long timestamp;
    public final double value;

    public TimedValue(double value, long timestamp) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
