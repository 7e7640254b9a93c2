/*
 * Tab selection listener that either updates a RecordingConfigurationActivity or moves a
 * ViewPager, with kind choosing which type the stored callback is cast to. For the activity, the
 * selected position is saved and the panel and title are refreshed between setUpdating(true) and
 * setUpdating(false).
 */
package app.home.ui;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.velvono.xertebc.home.RecordingConfigurationActivity;
import app.util2.PermissionHelper;
import tabs.OnTabSelectedListener;
import tabs.TabSelection;

public final class TabSelectedListener implements OnTabSelectedListener {
    public final int kind;
    public final KeyEvent.Callback view;

    public TabSelectedListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.view = callback;
    }

    @Override // tabs.OnTabSelectedListener
    public final void onTabSelected(TabSelection tabSelection) {
        switch (this.kind) {
            case 0:
                RecordingConfigurationActivity recordingConfigurationActivity = (RecordingConfigurationActivity) this.view;
                // Work happens only when setUpdating(true) returns false; otherwise the selection
                // is ignored and setUpdating(false) is not called.
                if (!recordingConfigurationActivity.setUpdating(true)) {
                    int i = tabSelection.position;
                    // The position is stored even when it is not 0 or 1; such positions then get
                    // no reload and no title change.
                    recordingConfigurationActivity.selectedTab = i;
                    if (i == 0) {
                        // The panel reload is posted only while the window has focus, but the title
                        // is updated either way: true for position 0, false for position 1.
                        if (recordingConfigurationActivity.hasWindowFocus()) {
                            PermissionHelper.runOnMainThread(new DeferredAction(recordingConfigurationActivity, false, 0));
                        }
                        recordingConfigurationActivity.updateTitle(true);
                    } else if (i == 1) {
                        if (recordingConfigurationActivity.hasWindowFocus()) {
                            PermissionHelper.runOnMainThread(new DeferredAction(recordingConfigurationActivity, false, 0));
                        }
                        recordingConfigurationActivity.updateTitle(false);
                    }
                    recordingConfigurationActivity.setUpdating(false);
                    return;
                }
                return;
            // Any kind other than 0 moves the ViewPager to the selected tab's position.
            default:
                int position = tabSelection.position;
                ((ViewPager) this.view).setCurrentItem(position);
                return;
        }
    }
}
