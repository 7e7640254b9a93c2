package crashsettings;

/**
 * The crash-report settings in force when a crash is written.
 */
public class SettingsSource {

    /** Whether reports are kept on the device to be sent later. */
    public final boolean collectReports;

    public SettingsSource(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
