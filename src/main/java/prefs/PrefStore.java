package prefs;

/**
 * The settings reader under its short name.
 */
public final class PrefStore extends PreferenceStore {

    private PrefStore() {
    }
}
