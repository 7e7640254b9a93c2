/*
 * Realm model of device and training preferences: device name and firmware, creation and last-sync
 * times, sound, vibration, auto-pause, maximum duration, language, time zone, theme, units label,
 * and metric and background-sync flags. Each field sits behind a plain getter and setter. The
 * constructor gives units label, theme and time zone empty strings, while device name, firmware
 * version and language start null.
 */
package app.ride.data;

import io.realm.internal.A_2;
import io.realm.s0_2;

public class TrainingSettings extends s0_2 {

    public String deviceName;
    public long createdTime;
    public boolean vibrate;
    public boolean sound;
    public String theme;
    public String firmwareVersion;
    public String timeZone;
    public boolean autoPause;
    public long maxDuration;
    public String language;
    public long lastSyncTime;
    public String unitsLabel;
    public boolean metric;
    public boolean backgroundSync;

    public String getUnitsLabel() {
        return this.unitsLabel;
    }

    public String getTheme() {
        return this.theme;
    }

    public boolean isMetric() {
        return this.metric;
    }

    public boolean isBackgroundSync() {
        return this.backgroundSync;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public void setCreatedTime(long time) {
        this.createdTime = time;
    }

    public void setVibrate(boolean enabled) {
        this.vibrate = enabled;
    }

    public void setSound(boolean enabled) {
        this.sound = enabled;
    }

    public void setFirmwareVersion(String str) {
        this.firmwareVersion = str;
    }

    public void setTimeZone(String str) {
        this.timeZone = str;
    }

    public void setAutoPause(boolean enabled) {
        this.autoPause = enabled;
    }

    public void setMaxDuration(long duration) {
        this.maxDuration = duration;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void setUnitsLabel(String str) {
        this.unitsLabel = str;
    }

    public void setTheme(String str) {
        this.theme = str;
    }

    public void setMetric(boolean enabled) {
        this.metric = enabled;
    }

    public void setBackgroundSync(boolean enabled) {
        this.backgroundSync = enabled;
    }

    public TrainingSettings() {
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
        // Only these three strings get defaults; the booleans start false and the longs start at 0
        // under Java's field defaults.
        setUnitsLabel("");
        setTheme("");
        setTimeZone("");
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public boolean isVibrate() {
        return this.vibrate;
    }

    public boolean isSound() {
        return this.sound;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public boolean isAutoPause() {
        return this.autoPause;
    }

    public long getMaxDuration() {
        return this.maxDuration;
    }

    public String getLanguage() {
        return this.language;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }
}
