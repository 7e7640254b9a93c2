package s0;

import java.util.List;

import app.sensors2.TimedValue;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * Power matching's window: adds a reading to the list and drops the readings more than 30 s older
 * than it, so the list holds the last half minute.
 */
public final class h_2 implements BiFunction<Object, Object, Object> {
    /** The window (ms). */
    public static final long WINDOW_MS = 30_000L;

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object window, Object reading) {
        List<TimedValue> list = (List<TimedValue>) window;
        TimedValue latest = (TimedValue) reading;
        list.add(latest);
        list.removeIf(value -> latest.timestamp - value.timestamp > WINDOW_MS);
        return list;
    }
}
