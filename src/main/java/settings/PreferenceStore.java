package settings;

/**
 * The settings reader, under the name the activity list uses.
 */
public final class PreferenceStore extends prefs.PreferenceStore {

    private PreferenceStore() {
    }
}
