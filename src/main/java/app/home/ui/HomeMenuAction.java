/*
 * Runnable behind each settings menu entry that SettingsFragment builds, with the type code naming
 * the entry. Types 0 to 3 open screens from the hosting activity: ride setup through
 * HomeScreenActivity, then display settings, recording configuration and user options. Type 4
 * pushes an ItemListFragment titled Options onto the fragment's homeActivity, and any other type
 * pushes an AboutFragment there.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Intent;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.RecordingConfigurationActivity;
import com.velvono.xertebc.home.settings.DisplaySettingsActivity;
import com.velvono.xertebc.home.settings.UserOptionsActivity;

import app.ui2.AboutFragment;
import app.ui2.ItemListFragment;

public final class HomeMenuAction implements Runnable
{
    public final int type;
    public final SettingsFragment target;

    public HomeMenuAction(SettingsFragment fragment, int i)
    {
        type = i;
        target = fragment;
    }

    @Override
    public final void run()
    {
        SettingsFragment settingsFragment;
        switch (type) {
            // The cast assumes the fragment is hosted by a HomeScreenActivity; any other host
            // throws ClassCastException.
            case 0:
                ((HomeScreenActivity) target.getActivity()).showRideSetup();
                return;
            case 1: {
                final Activity activity = target.getActivity();
                final Intent intent = new Intent(activity, DisplaySettingsActivity.class);
                // Display settings open with the showLockButton extra set to false.
                intent.putExtra("showLockButton", false);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                settingsFragment = target;
                Intent intent = new Intent(settingsFragment.getActivity(), RecordingConfigurationActivity.class);
                settingsFragment.getActivity().startActivity(intent);
                return;
            }
            case 3: {
                settingsFragment = target;
                Intent intent = new Intent(settingsFragment.getActivity(), UserOptionsActivity.class);
                // Unlike the other cases, this starts the activity through the fragment itself,
                // with no options bundle.
                settingsFragment.startActivity(intent, null);
                return;
            }
            case 4: {
                settingsFragment = target;
                final ItemListFragment fragment = new ItemListFragment();
                fragment.screenName = "Options";
                HomeScreenActivity homeScreenActivity = settingsFragment.homeActivity;
                // Types 4 and 5 push onto homeActivity rather than getActivity(), so that field
                // must be set.
                homeScreenActivity.pushFragment(fragment);
                return;
            }
            default: {
                settingsFragment = target;
                final AboutFragment fragment1 = new AboutFragment();
                HomeScreenActivity homeScreenActivity = settingsFragment.homeActivity;
                homeScreenActivity.pushFragment(fragment1);
            }
        }
    }
}
