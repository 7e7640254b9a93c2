/*
 * Maps each BatteryStatus constant to a fixed case number, indexed by the constant's ordinal: NEW
 * 1, GOOD 2, OK 3, LOW 4, CRITICAL 5.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;

/**
 * Ordinal lookup table for switching over {@link BatteryStatus} values.
 */
public abstract class BatteryStatusMapping {

	public static final int[] $SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus = new int[BatteryStatus.values().length];

	static {
		// Each entry is set in its own try, so a missing constant leaves only its own slot at the
		// array default of 0 and the other entries are still set.
		try {
			$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[BatteryStatus.NEW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[BatteryStatus.GOOD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[BatteryStatus.OK.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[BatteryStatus.LOW.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[BatteryStatus.CRITICAL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}
	
}
