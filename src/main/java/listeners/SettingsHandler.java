package listeners;

import android.view.View;

import com.velvono.xertebc.home.settings.DisplaySettingsActivity;

import battery.DisplayPolicy;

/**
 * Actions of the display settings screen, as a click listener and a Runnable. Kind 0 refreshes
 * the screen from the stored settings (the screen's change handler), kind 1 is the done button
 * and closes the screen, kind 2 is the lock button: it toggles the touch-screen lock and shows
 * the matching icon.
 */
public final class SettingsHandler implements View.OnClickListener, Runnable {
    private static final int LOCKED_ICON = 2131231042;
    private static final int UNLOCKED_ICON = 2131231043;
    private static final int LOCK_ICON_VIEW = 2131362325;

    private final DisplaySettingsActivity activity;
    private final int kind;

    public SettingsHandler(DisplaySettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        run();
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.refreshSettings();
                return;
            case 1:
                activity.finish();
                return;
            default:
                DisplayPolicy policy = DisplayPolicy.get_display_instance();
                policy.screenLocked = !policy.screenLocked;
                activity.lockEnabled = policy.screenLocked;
                View icon = activity.findViewById(LOCK_ICON_VIEW);
                if (icon instanceof android.widget.ImageView) {
                    ((android.widget.ImageView) icon).setImageResource(policy.screenLocked ? LOCKED_ICON : UNLOCKED_ICON);
                }
        }
    }
}
