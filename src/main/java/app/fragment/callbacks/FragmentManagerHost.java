package app.fragment.callbacks;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b_2;

import java.util.List;

/**
 * An activity's fragment manager as the screens use it. c is the store of added fragments.
 */
public final class FragmentManagerHost {
    public final FragmentManager manager;
    public final Store c;

    public FragmentManagerHost(FragmentManager manager) {
        this.manager = manager;
        this.c = new Store(manager);
    }

    /** The fragments a manager holds. */
    public static final class Store {
        public final FragmentManager manager;

        public Store(FragmentManager manager) {
            this.manager = manager;
        }

        /** The added fragments, in the order they were added. */
        public final List<b_2> v() {
            return this.manager.getFragments();
        }
    }
}
