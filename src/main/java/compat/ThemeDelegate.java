package compat;

/**
 * The app-wide night mode: -1 follows the system, 1 is always light, 2 always dark. Activities read
 * it when they set up their configuration.
 */
public final class ThemeDelegate {

    public static volatile int nightMode = -1;

    private ThemeDelegate() {
    }

    public static void setNightMode(int mode) {
        nightMode = mode;
    }
}
