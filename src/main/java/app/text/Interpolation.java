package app.text;

/** Finishes a label: the builder's text, then the number, then the unit. */
public final class Interpolation {
    public static String appendValue(StringBuilder sb, int value, String unit) {
        sb.append(value);
        sb.append(unit);
        return sb.toString();
    }
}
