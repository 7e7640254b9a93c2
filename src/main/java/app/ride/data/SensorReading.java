/*
 * Realm-stored sensor reading made up of a type code, a value, a seconds count and a timestamp.
 * J0_2's one-letter accessors map directly onto these fields: b/j for type, e/i for value, h/f for
 * seconds, and c/d for timestamp. toString renders the type, the value, and the timestamp as clock
 * time.
 */
package app.ride.data;

import io.realm.J0_2;
import io.realm.internal.A_2;
import io.realm.s0_2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SensorReading extends s0_2 implements J0_2 {

    /**
     * The h:mm:ss pattern is a 12-hour clock with no AM/PM marker, so 1:05:00 in the morning and
     * afternoon print alike.
     */
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm:ss");

    public byte type;

    public double value;
    public int seconds;

    public long timestamp;

    @Override
    public void b(byte type) {
        this.type = type;
    }

    @Override
    public void c(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long d() {
        return this.timestamp;
    }

    @Override
    public void e(double value) {
        this.value = value;
    }

    @Override
    public int f() {
        return this.seconds;
    }

    @Override
    public void h(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public double i() {
        return this.value;
    }

    @Override
    public byte j() {
        return this.type;
    }

    public SensorReading(byte type, double value, int seconds, long timestamp) {
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
        this.type = type;
        this.value = value;
        this.seconds = seconds;
        this.timestamp = timestamp;
    }

    public SensorReading() {
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
    }

    @Override
    public final String toString() {
        // d() is read as epoch milliseconds; a result might look like "3, 87.000000 (2:05:09)".
        return String.format("%d, %f (%s)", j(), i(), TIME_FORMAT.format(new Date(d())));
    }
}
