/*
 * Reads and writes the auto-pause setting kept under autoPause in XertStore's info. The values
 * movementBased and mpaBased, in any case, count as on; anything else counts as off, and
 * movementBased is assumed when nothing is stored. Each write also schedules a MovementMonitor
 * reset 200 ms later on the main thread.
 */
package com.velvono.common.options;

import com.velvono.common.store.XertStore;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.movement.MovementMonitor;

public class AutoPauseOption {

    public static boolean isEnabled() {

        String value = XertStore.instance().xertInfo().getString("autoPause", "movementBased");

        if ("movementBased".equalsIgnoreCase(value) || "mpaBased".equalsIgnoreCase(value))
            return true;
        else
            return false;
    }

    public static void setEnabled(boolean enabled) {

        setEnabledWithType(enabled, "movementBased");
    }

    public static void setEnabledWithType(boolean enabled, String autoPauseType) {
        XertStore.instance().modifyXertInfo((info) -> {
            if (enabled) {
                info.setString(autoPauseType, "autoPause");
            } else {
                info.setString("off", "autoPause");
            }
            MainThread.runAfterDelayInMillis(200L, () -> {
                MovementMonitor.instance().reset();
            });
        });
    }

    public static boolean toggle() {

        // setEnabled always uses movementBased, so an mpaBased setting toggled off and back on
        // returns as movementBased.
        boolean enabled = !isEnabled();

        setEnabled(enabled);

        return enabled;
    }

    public static void restoreDefault() {
        setEnabledWithType(true, "movementBased");

    }
}
