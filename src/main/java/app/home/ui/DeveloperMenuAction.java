/*
 * Runnable behind two actions on a SettingsFragment, picked by its type code. Type 0 opens
 * DeveloperOptionsActivity from the fragment's activity. Any other type shows a confirm dialog
 * with the clearAllDb message, and a DispatchRunnable of type 3 is its confirm action.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.R;
import com.velvono.xertebc.Utils.DeveloperOptionsActivity;

import app.tasks2.DispatchRunnable;
import singleton.StringResources;

public final class DeveloperMenuAction implements Runnable
{
    public final int type;
    public final SettingsFragment target;

    public DeveloperMenuAction(SettingsFragment fragment, int i)
    {
        type = i;
        target = fragment;
    }

    @Override
    public final void run()
    {
        Context context;
        switch (type) {
            case 0:
                SettingsFragment settingsFragment = target;
                final Intent intent = new Intent(settingsFragment.getActivity(), DeveloperOptionsActivity.class);
                settingsFragment.getActivity().startActivity(intent);
                return;
            default:
                // Uses the fragment's homeActivity field, not getActivity(), so that field must be
                // set before this type runs.
                context = target.homeActivity;
                StringResources.showConfirmDialog(context, context.getString(R.string.confirm), context.getString(R.string.clearAllDb), new DispatchRunnable(3, context));
        }
    }
}
