package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.velvono.xertebc.home.settings.DisplaySettingsActivity;

import java.util.ArrayList;

import battery.AutoDimOption;
import battery.DarkModeOption;
import battery.DisplayPolicy;
import route.tracking.AppSettings;

/**
 * Click on one of the display settings' option rows. Kind 0 offers the auto-dim options, kind 1
 * the dark mode options, as a single-choice list with the current one checked. Picking an option
 * stores its id ("autodimOptionId" or "darkmodeOptionId"), shows its label in the row and
 * refreshes the screen so the brightness slider matches the new option.
 */
public final class OptionClickListener implements View.OnClickListener {
    private final DisplaySettingsActivity activity;
    private final int kind;

    public OptionClickListener(DisplaySettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DisplayPolicy policy = DisplayPolicy.get_display_instance();
        final ArrayList<String> ids = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        if (kind == 0) {
            for (AutoDimOption option : policy.autoDimOptions) {
                ids.add(option.id);
                labels.add(option.label);
            }
        } else {
            for (DarkModeOption option : policy.darkModeOptions) {
                ids.add(option.id);
                labels.add(option.label);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        int checked = kind == 0 ? activity.autodimOptionIndex : activity.darkmodeOptionIndex;
        checked = Math.max(0, Math.min(ids.size() - 1, checked));
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels.toArray(new CharSequence[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    select(which, ids.get(which), labels.get(which));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void select(int index, String id, String label) {
        if (kind == 0) {
            activity.autodimOptionIndex = index;
            if (activity.autodimOptionView != null) {
                activity.autodimOptionView.setText(label);
            }
            AppSettings.getInstance().replaceSettings(handler -> handler.putString(id, "autodimOptionId"), null);
        } else {
            activity.darkmodeOptionIndex = index;
            if (activity.darkmodeOptionView != null) {
                activity.darkmodeOptionView.setText(label);
            }
            AppSettings.getInstance().replaceSettings(handler -> handler.putString(id, "darkmodeOptionId"), null);
        }
        activity.refreshSettings();
    }
}
