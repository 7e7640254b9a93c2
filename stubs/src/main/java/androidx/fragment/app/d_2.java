// Stand-in for androidx.fragment (AAR not served here): FragmentManager under its minified name; the named FragmentManager extends it.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentManager, under the name the minified code uses.
 * Runs an activity's fragment transactions: puts each added fragment's view into the container
 * view with the fragment's id, and keeps every fragment at the activity's own lifecycle state.
 */
public class d_2 {
    /**
     * Runs committed fragment transactions from the main looper, adds, removes, hides and detaches
     * fragments, and steps each fragment through its lifecycle toward the host's state. This stub
     * keeps no saved state and runs no transitions or exit animations, unlike androidx
     * FragmentManager.
     */
    final FragmentActivity host;
    /** The state the host allows (b_2.INITIALIZING .. RESUMED). */
    int hostState = b_2.INITIALIZING;
    final ArrayList<b_2> added = new ArrayList<>();
    final ArrayList<b_2> detachedFragments = new ArrayList<>();
    final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = this::executePendingTransactions;
    private boolean executing;

    // Only FragmentManager instances are made.
    d_2(FragmentActivity host) {
        this.host = host;
        this.t = new FragmentHostCallback(host);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * allowStateLoss is ignored here. androidx throws IllegalStateException for a commit made
     * after the state is saved unless state loss is allowed, but this stub never checks.
     */
    int enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (transaction.committed) {
            throw new IllegalStateException("commit already called");
        }
        transaction.committed = true;
        synchronized (pending) {
            pending.add(transaction);
        }
        handler.removeCallbacks(execPending);
        handler.post(execPending);
        return transaction.addToBackStack ? backStack.size() + pendingBackStackCount() - 1 : -1;
    }

    private int pendingBackStackCount() {
        int n = 0;
        synchronized (pending) {
            for (FragmentTransaction t : pending) {
                if (t.addToBackStack) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Runs every committed transaction now; true when there was any. */
    public boolean executePendingTransactions() {
        if (executing) {
            return false;
        }
        boolean did = false;
        executing = true;
        try {
            while (true) {
                FragmentTransaction next;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        break;
                    }
                    next = pending.remove(0);
                }
                run(next, false);
                if (next.addToBackStack) {
                    backStack.add(next);
                    h.a = true;
                }
                for (Runnable r : next.commitRunnables) {
                    r.run();
                }
                did = true;
            }
        } finally {
            executing = false;
        }
        return did;
    }

    public b_2 findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public List<b_2> getFragments() {
        return new ArrayList<>(added);
    }

    /** Undoes the last back-stack transaction; false when the back stack is empty. */
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (backStack.isEmpty()) {
            return false;
        }
        run(backStack.remove(backStack.size() - 1), true);
        h.a = !backStack.isEmpty();
        return true;
    }

    private void run(FragmentTransaction t, boolean pop) {
        ArrayList<FragmentTransaction.Op> ops = new ArrayList<>(t.ops);
        if (pop) {
            java.util.Collections.reverse(ops);
        }
        for (FragmentTransaction.Op op : ops) {
            b_2 f = op.fragment;
            int enter = pop ? t.popEnterAnim : op.enterAnim;
            switch (op.cmd) {
                case FragmentTransaction.ADD:
                    if (pop) {
                        removeFragment(f);
                    } else {
                        addFragment(f, enter);
                    }
                    break;
                case FragmentTransaction.REMOVE:
                    if (pop) {
                        addFragment(f, enter);
                    } else {
                        removeFragment(f);
                    }
                    break;
                case FragmentTransaction.REPLACE:
                    if (pop) {
                        removeFragment(f);
                        for (b_2 old : op.replaced) {
                            addFragment(old, enter);
                        }
                    } else {
                        op.replaced.clear();
                        for (b_2 old : new ArrayList<>(added)) {
                            if (old != f && old.containerId == f.containerId) {
                                op.replaced.add(old);
                                removeFragment(old);
                            }
                        }
                        addFragment(f, enter);
                    }
                    break;
                case FragmentTransaction.HIDE:
                    setHidden(f, !pop, enter);
                    break;
                case FragmentTransaction.SHOW:
                    setHidden(f, pop, enter);
                    break;
                case FragmentTransaction.DETACH:
                    setDetached(f, !pop, enter);
                    break;
                case FragmentTransaction.ATTACH:
                    setDetached(f, pop, enter);
                    break;
                default:
                    break;
            }
        }
    }

    private void addFragment(b_2 f, int enterAnim) {
        if (added.contains(f)) {
            return;
        }
        f.manager = (FragmentManager) this;
        f.J = v instanceof Fragment ? (Fragment) v : null;
        f.added = true;
        f.removing = false;
        f.detached = false;
        detachedFragments.remove(f);
        added.add(f);
        moveToState(f);
        animate(f, true, enterAnim);
    }

    /**
     * No exit animation runs in this stub. androidx animates a removed fragment's view out before
     * taking the fragment down.
     */
    private void removeFragment(b_2 f) {
        added.remove(f);
        detachedFragments.remove(f);
        f.added = false;
        f.removing = true;
        moveToState(f);
    }

    private void setHidden(b_2 f, boolean hidden, int enterAnim) {
        if (f.hidden == hidden) {
            return;
        }
        f.hidden = hidden;
        if (f.V != null) {
            f.V.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (!hidden) {
                animate(f, true, enterAnim);
            }
        }
        f.onHiddenChanged(hidden);
    }

    private void setDetached(b_2 f, boolean detached, int enterAnim) {
        if (f.detached == detached) {
            return;
        }
        f.detached = detached;
        if (detached) {
            added.remove(f);
            detachedFragments.add(f);
            moveToState(f);
        } else {
            detachedFragments.remove(f);
            added.add(f);
            moveToState(f);
            animate(f, true, enterAnim);
        }
    }

    private void animate(b_2 f, boolean enter, int anim) {
        if (f.V == null || f.V.getParent() == null) {
            return;
        }
        Animation animation = f.onCreateAnimation(0, enter, anim);
        if (animation == null && anim != 0) {
            animation = AnimationUtils.loadAnimation(host, anim);
        }
        if (animation != null) {
            f.V.startAnimation(animation);
        }
    }

    /** True unless this manager belongs to a parent fragment that is not added (activity managers have none). */
    public boolean isParentAdded() {
        // This is always true in this stub, even for a child manager whose parent fragment v is
        // not added. androidx checks the parent fragment instead.
        return true;
    }

    /**
     * recursive is ignored here and in the three dispatch methods below. When it is set, androidx
     * also forwards each call to every fragment's child manager.
     */
    public void dispatchConfigurationChanged(boolean recursive) {
        for (b_2 f : new ArrayList<>(added)) {
            f.onConfigurationChanged(host.getResources().getConfiguration());
        }
    }

    public void dispatchLowMemory(boolean recursive) {
        for (b_2 f : new ArrayList<>(added)) {
            f.onLowMemory();
        }
    }

    public void dispatchMultiWindowModeChanged(boolean recursive) {
        for (b_2 f : new ArrayList<>(added)) {
            f.onMultiWindowModeChanged(host.isInMultiWindowMode());
        }
    }

    public void dispatchPictureInPictureModeChanged(boolean recursive) {
        for (b_2 f : new ArrayList<>(added)) {
            f.onPictureInPictureModeChanged(host.isInPictureInPictureMode());
        }
    }

    /** Called by the host as its own lifecycle moves. */
    void dispatchState(int state) {
        hostState = state;
        for (b_2 f : new ArrayList<>(added)) {
            moveToState(f);
        }
        for (b_2 f : new ArrayList<>(detachedFragments)) {
            moveToState(f);
        }
    }

    void moveToState(b_2 f) {
        int target = hostState;
        if (f.detached) {
            target = Math.min(target, b_2.CREATED);
        } else if (!f.added) {
            target = b_2.INITIALIZING;
        }
        while (f.state < target) {
            switch (f.state) {
                case b_2.INITIALIZING:
                    f.manager = (FragmentManager) this;
                    f.onAttach(host);
                    // No saved state is ever restored. onCreate here and onCreateView,
                    // onViewCreated and onActivityCreated in createView always get null, whereas
                    // androidx passes a fragment's saved instance state.
                    f.onCreate(null);
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_CREATE);
                    break;
                case b_2.CREATED:
                    createView(f);
                    break;
                case b_2.VIEW_CREATED:
                    f.onStart();
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_START);
                    break;
                case b_2.STARTED:
                    f.onResume();
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_RESUME);
                    break;
                default:
                    break;
            }
            f.state++;
            if (f.childManager != null) {
                f.childManager.dispatchState(f.state);
            }
        }
        while (f.state > target) {
            // Child fragments go down before their parent does.
            if (f.childManager != null) {
                f.childManager.dispatchState(f.state - 1);
            }
            switch (f.state) {
                case b_2.RESUMED:
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_PAUSE);
                    f.onPause();
                    break;
                case b_2.STARTED:
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_STOP);
                    f.onStop();
                    break;
                case b_2.VIEW_CREATED:
                    f.removeView();
                    break;
                case b_2.CREATED:
                    f.lifecycle.e(androidx.lifecycle.m_2.ON_DESTROY);
                    f.onDestroy();
                    f.onDetach();
                    if (!f.added && !f.detached) {
                        f.manager = null;
                    }
                    break;
                default:
                    break;
            }
            f.state--;
        }
    }

    private void createView(b_2 f) {
        ViewGroup container = null;
        if (f.containerId != 0) {
            View v = host.findViewById(f.containerId);
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
            }
            container = (ViewGroup) v;
        }
        f.container = container;
        View view = f.onCreateView(host.getLayoutInflater(), container, null);
        f.V = view;
        f.placeView(container, view);
        if (view != null) {
            if (f.hidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
        f.onActivityCreated(null);
    }

    static void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The parent fragment for a child manager; null for an activity's manager. */
    public b_2 v;

    /** The host (mHost). */
    public final FragmentHostCallback t;

    /** Tells lifecycle callbacks of this manager's fragments (mLifecycleCallbacksDispatcher). */
    public final FragmentLifecycleCallbacksDispatcher l = new FragmentLifecycleCallbacksDispatcher(this);

    /** The manager's back callback (mOnBackPressedCallback); its flag a holds while the back stack has entries. */
    public final BackCallback h = new BackCallback();

    /** The host's back handling (mOnBackPressedDispatcher). */
    public final HostBack g = new HostBack();

    public static final class BackCallback {
        /** Enabled: a back press pops this manager's back stack. */
        public boolean a;
    }

    public final class HostBack {
        /** onBackPressed: the press goes on to the host activity. */
        public void b() {
            host.onBackPressed();
        }
    }

    /** popBackStackImmediate under its minified name. */
    public boolean K() {
        return popBackStackImmediate();
    }

    /** Runs the pending transactions (execPendingActions). */
    public boolean x(boolean allowStateLoss) {
        // allowStateLoss is ignored, as in enqueue.
        return executePendingTransactions();
    }
}
