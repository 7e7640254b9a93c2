package config;

import com.velvono.common.store.XertStore;

/**
 * Switches read from the app settings. isFeatureEnabled tells whether movement-based auto-pause
 * is on: the "autoPause" setting that the auto-pause settings screen stores (AutoPauseOption) is
 * "movementBased" (the default when nothing is stored) rather than "off", so a ride pauses when it
 * stops moving and a resumed ride restarts the movement detectors.
 */
public final class Features {

    private Features() {
    }

    public static boolean isFeatureEnabled() {
        return !"off".equals(autoPauseMode());
    }

    /** The stored "autoPause" value, "movementBased" when missing. */
    public static String autoPauseMode() {
        return XertStore.instance().xertInfo().getString("autoPause", "movementBased");
    }
}
