package app.util2;

/** Whether a named feature is switched on for this user. */
public final class FeatureFlags {
    public static boolean isEnabled(String name) {
        return PermissionHelper.isFeatureEnabled(name);
    }
}
