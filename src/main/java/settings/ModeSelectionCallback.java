package settings;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import com.velvono.xertebc.home.settings.UserOptionsActivity;

import R.MultiTypeHolder;
import app.ui3.IntCallback;
import sharing.ShareMode;

/**
 * The location-sharing choice from the options screen's list dialog: a position within modes
 * stores that mode and relabels the share row (opened from a ride, a new mode is the screen's
 * result, restartActivity); the Cancel entry after them changes nothing.
 */
public final class ModeSelectionCallback implements IntCallback {
    public final UserOptionsActivity activity;
    public final MultiTypeHolder holder;
    public final List modes;
    public final List labels;

    public ModeSelectionCallback(UserOptionsActivity activity, MultiTypeHolder holder, List modes, List labels) {
        this.activity = activity;
        this.holder = holder;
        this.modes = modes;
        this.labels = labels;
    }

    @Override
    public void onSelected(int position) {
        if (position < 0 || position >= modes.size()) {
            return;
        }
        ShareMode mode = (ShareMode) modes.get(position);
        // Opened from a ride, a changed mode has the ride screen rebuild its panels.
        if (activity.inRideContext && mode != holder.target) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("restartActivity", true));
        }
        holder.target = mode;
        holder.setSharingLocation(mode);
        activity.updateShareRow(mode.name(), mode != ShareMode.None);
    }
}
