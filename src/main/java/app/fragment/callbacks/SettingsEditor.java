package app.fragment.callbacks;

/** The settings editor handed to components: the settings JSON (kind 19) under edit. */
public class SettingsEditor extends ResponseHandler {
    public SettingsEditor() {
        super(19);
    }
}
