package preferences;

/**
 * The same settings reader as prefs.PreferenceStore, under the name some callers import.
 */
public final class PreferenceStore extends prefs.PreferenceStore {

    private PreferenceStore() {
    }
}
