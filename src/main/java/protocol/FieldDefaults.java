/*
 * Holds per-base-type constants for reading FIT fields. The static block fills invalidValues,
 * minValues and maxValues once through put, all keyed by the base type number. typeSizes is a
 * separate array indexed by the number's low five bits, not by the full number. Every listed type
 * gets an invalid value, but only types given a minimum also get bounds.
 */
package protocol;

import java.math.BigInteger;
import java.util.HashMap;

/**
 * The FIT base types: their invalid values, sizes and numeric ranges, keyed by base type number.
 */
public final class FieldDefaults {

    public static final Short invalidEnum = (short) 0xFF;
    public static final Byte invalidSint8 = (byte) 0x7F;
    public static final Short invalidUint8 = (short) 0xFF;
    public static final Short invalidUint8z = (short) 0;
    public static final Short invalidByte = (short) 0xFF;
    public static final Short invalidSint16 = (short) 0x7FFF;
    public static final int invalidUint16 = 0xFFFF;
    public static final int invalidSint32 = 0x7FFFFFFF;
    public static final Long invalidUint32 = 0xFFFFFFFFL;
    /**
     * All bits set gives a NaN, so this value never equals itself under ==; the same holds for
     * invalidFloat64.
     */
    public static final float invalidFloat32 = Float.intBitsToFloat(0xFFFFFFFF);
    public static final double invalidFloat64 = Double.longBitsToDouble(0xFFFFFFFFFFFFFFFFL);
    public static final int invalidUint16z = 0;
    public static final Long invalidUint32z = 0L;
    public static final long invalidSint64 = 0x7FFFFFFFFFFFFFFFL;
    public static final BigInteger invalidUint64 = new BigInteger("FFFFFFFFFFFFFFFF", 16);
    public static final BigInteger invalidUint64z = BigInteger.ZERO;

    /** Byte size of each base type, indexed by the low five bits of its number. */
    public static final int[] typeSizes = {1, 1, 1, 2, 2, 4, 4, 0, 4, 8, 1, 2, 4, 1, 8, 8, 8};

    public static final HashMap<Integer, Object> invalidValues = new HashMap<>();
    public static final HashMap<Integer, Object> minValues = new HashMap<>();
    public static final HashMap<Integer, Object> maxValues = new HashMap<>();

    static {
        put(0, invalidEnum, (short) 0, (short) 0xFF);
        // Signed ranges leave the top value out: sint8 runs from -127 to 126, and 127 is kept as
        // the invalid marker.
        put(1, invalidSint8, (byte) -0x7F, (byte) 0x7E);
        put(2, invalidUint8, (short) 0, (short) 0xFE);
        // Type 7 has an invalid value but null bounds, so put leaves it out of minValues and
        // maxValues, and lookups there return null.
        put(7, "", null, null);
        put(10, invalidUint8z, (short) 1, (short) 0xFF);
        put(13, invalidByte, (short) 0, (short) 0xFF);
        put(131, invalidSint16, (short) -0x7FFF, (short) 0x7FFE);
        put(132, invalidUint16, 0, 0xFFFE);
        put(133, invalidSint32, -0x7FFFFFFF, 0x7FFFFFFE);
        put(134, invalidUint32, 0L, 0xFFFFFFFEL);
        put(136, invalidFloat32, -Float.MAX_VALUE, Float.MAX_VALUE);
        put(137, invalidFloat64, -Double.MAX_VALUE, Double.MAX_VALUE);
        put(139, invalidUint16z, 1, 0xFFFF);
        put(140, invalidUint32z, 1L, 0xFFFFFFFFL);
        put(142, invalidSint64, -0x7FFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFEL);
        // uint64 stops one below all ones, which is its invalid marker, while uint64z starts at
        // one because its invalid marker is zero.
        put(143, invalidUint64, BigInteger.ZERO, invalidUint64.subtract(BigInteger.ONE));
        put(144, invalidUint64z, BigInteger.ONE, invalidUint64);
    }

    /**
     * A null min skips both bounds maps, so maxValues never has a key that minValues lacks.
     */
    private static void put(int type, Object invalid, Object min, Object max) {
        invalidValues.put(type, invalid);
        if (min != null) {
            minValues.put(type, min);
            maxValues.put(type, max);
        }
    }

    private FieldDefaults() {
    }
}
