package karoo;

import java.util.Map;

/**
 * One reading of a Karoo data type: its field values by field id, and the source it came from.
 */
public class DataPoint {

    public static final String FIELD_SINGLE_ID = "FIELD_SINGLE_ID";

    public final String dataTypeId;
    public final Map fields;
    public final String sourceId;

    public DataPoint(String dataTypeId, Map fields, String sourceId) {
        this.dataTypeId = dataTypeId;
        this.fields = fields;
        this.sourceId = sourceId;
    }

    /** The single value of a one-field data type, or null when it has none. */
    public Double getValue() {
        Object value = fields == null ? null : fields.get(FIELD_SINGLE_ID);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    @Override
    public String toString() {
        return "DataPoint(dataTypeId=" + dataTypeId + ", values=" + fields + ", sourceId=" + sourceId + ")";
    }
}
