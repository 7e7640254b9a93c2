/*
 * Runnable that performs one of three actions on an ActivityListFragment, picked by the type code
 * fixed at construction. Type 0 pops the fragment off an AutoDimActivity host and then reports the
 * fragment to its listener. Type 1 builds a force-exit prompt and opens PromptActivity. Any other
 * type makes the fragment refresh its rows.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Intent;

import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.PromptActivity;

import java.util.ArrayList;

import app.ui3.AutoDimActivity;

public final class BaseFragmentTask implements Runnable
{
    /**
     * Selects the branch in run: 0, 1, or any other value for the row refresh.
     */
    public final int type;
    public final ActivityListFragment target;

    public BaseFragmentTask(ActivityListFragment fragment, int i)
    {
        type = i;
        target = fragment;
    }

    @Override
    public final void run()
    {
        ActivityListFragment b2;
        switch (type) {
            case 0:
                b2 = this.target;
                // The pop happens only when the host is an AutoDimActivity, but the listener is
                // told in either case, provided one is set.
                if (b2.getActivity() instanceof AutoDimActivity) {
                    ((AutoDimActivity) b2.getActivity()).popFragment();
                }
                ActivityListListener listener = b2.listener;
                if (listener != null) {
                    listener.onSelected(b2);
                }
                return;
            case 1: {
                b2 = target;
                // The prompt is two resource strings joined by a blank line.
                String promptText = b2.getString(R.string.forceExitMessage) + "\n\n" + b2.getString(R.string.doYouWantToForceExit);
                final Activity activity = b2.getActivity();
                final Intent intent = new Intent(activity, PromptActivity.class);
                androidx.lifecycle.z_2.c().d(promptText, "promptText");
                activity.startActivity(intent);
                return;
            } 
            default:
                final ActivityListFragment fragment = this.target;
                final ArrayList items = fragment.items;
                fragment.refreshRows();
        }
    }
}
