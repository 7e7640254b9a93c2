package strings;

/**
 * Text joining helpers for workout labels.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /** A quantity followed directly by its unit, e.g. "25" "km" gives "25km". */
    public static String format(String quantity, String unit) {
        return quantity + unit;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
