package ui;

import net.SettingChange;

/**
 * Told when a setting has changed.
 */
public interface ResultListener {
    void onResult2(SettingChange change);
}
