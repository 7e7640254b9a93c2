package bsontype;

/**
 * The BSON value types; value is the type byte (MIN_KEY's 0xFF kept unsigned so it can index a
 * 256-entry table).
 */
public enum ValueType {
    END_OF_DOCUMENT(0x00),
    DOUBLE(0x01),
    STRING(0x02),
    DOCUMENT(0x03),
    ARRAY(0x04),
    BINARY(0x05),
    UNDEFINED(0x06),
    OBJECT_ID(0x07),
    BOOLEAN(0x08),
    DATE_TIME(0x09),
    NULL(0x0A),
    REGULAR_EXPRESSION(0x0B),
    DB_POINTER(0x0C),
    JAVASCRIPT(0x0D),
    SYMBOL(0x0E),
    JAVASCRIPT_WITH_SCOPE(0x0F),
    INT32(0x10),
    TIMESTAMP(0x11),
    INT64(0x12),
    DECIMAL128(0x13),
    MIN_KEY(0xFF),
    MAX_KEY(0x7F);

    public final int value;

    ValueType(int value) {
        this.value = value;
    }
}
