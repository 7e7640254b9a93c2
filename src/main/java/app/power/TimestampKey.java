/*
 * Key extractor for sorting sample batches by timestamp. Input that is not an AppBoundTask throws
 * ClassCastException.
 */
package app.power;

import java.util.function.ToLongFunction;

import app.sensors2.AppBoundTask;

public final class TimestampKey implements ToLongFunction {
    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        AppBoundTask appBoundTask = (AppBoundTask) obj;
        return appBoundTask.timestamp;
    }
}
