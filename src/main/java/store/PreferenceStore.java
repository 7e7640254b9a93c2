package store;

/**
 * The settings reader, with value formatting for settings screens.
 */
public final class PreferenceStore extends prefs.PreferenceStore {

    private PreferenceStore() {
    }

    /** prefix, the number, unit: e.g. "", 80, "%" gives "80%". */
    public static String formatValue(String prefix, int value, String unit) {
        return prefix + value + unit;
    }
}
