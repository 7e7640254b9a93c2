package app.ui3;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Runnable that puts a list of strings into the owning SyncFragment's MessageAdapter and refreshes
 * it. Mode 0 keeps the order, and any other mode first reverses the list in place. An empty list
 * gets one "empty" entry so the view is not blank.
 */
public final class ListUpdateTask implements Runnable {
    public final int mode;

    public final SyncFragment owner;

    public final ArrayList items;

    public ListUpdateTask(SyncFragment s_, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.owner = s_;
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                final ArrayList<String> ret = items;
                // Example: [] becomes ["empty"]; in the default mode, ["a","b","c"] becomes
                // ["c","b","a"].
                if (ret.size() == 0) {
                    ret.add("empty");
                }
                // The adapter gets this same list object, so later changes to it show up on the
                // next redraw.
                owner.adapter.items = ret;
                owner.adapter.notifyDataSetChanged();
                return;
            default:
                final ArrayList<String> ret2 = items;
                Collections.reverse(ret2);
                if (ret2.size() == 0) {
                    ret2.add("empty");
                }
                owner.adapter.items = ret2;
                owner.adapter.notifyDataSetChanged();
                return;
        }
    }
}
