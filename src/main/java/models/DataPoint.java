package models;

import java.util.Map;

/**
 * A data point an extension emits for its own data type; it has no separate source.
 */
public class DataPoint extends karoo.DataPoint {

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public DataPoint(String dataTypeId, Map values) {
        super(dataTypeId, values, dataTypeId);
    }
}
