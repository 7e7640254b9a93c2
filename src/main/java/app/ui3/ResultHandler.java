/*
 * Callback that routes one result into a SyncFragment according to the mode given at construction.
 * Mode 0 expects a list of strings, reverses it in place and shows it in the fragment's
 * MessageAdapter. Mode 1 expects a string and opens a share chooser for it as plain text. Mode 2
 * and any other mode pass the list to a ListUpdateTask posted after 200 ms, with flag 1 or 0
 * respectively.
 */
package app.ui3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

import app.util2.PermissionHelper;
import callback.ResultCallback;

public final class ResultHandler implements ResultCallback {

    public final SyncFragment fragment;
    public final int mode;

    public ResultHandler(SyncFragment syncFragment, int mode) {
        this.mode = mode;
        this.fragment = syncFragment;
    }

    @Override
    public final void onResult(Object inputObj) {
        switch (this.mode) {
            case 0:
                ArrayList<String> list = (ArrayList<String>) inputObj;
                SyncFragment fr = this.fragment;
                // Reversing changes the caller's list, which the adapter then holds directly; for
                // example, [a, b, c] becomes [c, b, a].
                Collections.reverse(list);
                // An empty result gets a single "empty" entry, giving the adapter one row instead
                // of none.
                if (list.size() == 0) {
                    list.add("empty");
                }
                MessageAdapter adapt = fr.adapter;
                adapt.items = list;
                adapt.notifyDataSetChanged();
                break;
            case 1:
                String str = (String) inputObj;

                Context activity = this.fragment.getActivity();
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_SEND);

                // The calling package is written under both the androidx key and the older
                // support-library key.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                // find the Activity behind the context, if any
                Context context = activity;
                Activity callingActivity;
                // The loop unwraps ContextWrapper layers until it finds an Activity. A base
                // context that is not a wrapper ends the search with null, and the
                // calling-activity extras are then left out.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        callingActivity = null;
                        break;
                    }
                    if (context instanceof Activity) {
                        callingActivity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (callingActivity != null) {
                    ComponentName componentName = callingActivity.getComponentName();

                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }

                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) str);

                intent.setAction(Intent.ACTION_SEND);

                // Removing the stream extra and the clip data leaves EXTRA_TEXT as the only
                // payload.
                intent.removeExtra(Intent.EXTRA_STREAM);
                intent.setClipData(null);

                // This clears only FLAG_GRANT_READ_URI_PERMISSION. If the bit is set, the XOR
                // clears it and the AND keeps it clear. If it is unset, the XOR sets it but the
                // AND with the original flags drops it. All other bits pass through unchanged.
                intent.setFlags(intent.getFlags() & (intent.getFlags() ^ Intent.FLAG_GRANT_READ_URI_PERMISSION));

                // A null title leaves the chooser with the system's default title.
                activity.startActivity(Intent.createChooser(intent, null));

                break;
            case 2:
                ArrayList<String> list2 = (ArrayList<String>) inputObj;
                SyncFragment fr2 = this.fragment;
                PermissionHelper.runDelayed(new ListUpdateTask(fr2, list2, 1), 200);
                break;
            default:
                ArrayList<String> list3 = (ArrayList<String>) inputObj;
                SyncFragment fr3 = this.fragment;
                PermissionHelper.runDelayed(new ListUpdateTask(fr3, list3, 0), 200);
                break;
        }
    }
}
