package binder;

/**
 * Argument checks used by the binder-side classes.
 */
public final class PowerChartFragment {

    private PowerChartFragment() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
