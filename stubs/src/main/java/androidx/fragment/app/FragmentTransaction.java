// Stand-in for androidx.fragment (AAR not served here): the members the app calls.
package androidx.fragment.app;

import java.util.ArrayList;

/** A batch of add/replace/remove/show/hide/attach/detach steps that its manager runs on commit. */
public class FragmentTransaction {
    static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5, DETACH = 6, ATTACH = 7;

    static final class Op {
        final int cmd;
        final b_2 fragment;
        final int enterAnim, exitAnim;
        /** Fragments a REPLACE took out of the container, put back when the step is popped. */
        final ArrayList<b_2> replaced = new ArrayList<>();

        Op(int cmd, b_2 fragment, int enterAnim, int exitAnim) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    final d_2 manager;
    final ArrayList<Op> ops = new ArrayList<>();
    int enterAnim, exitAnim, popEnterAnim, popExitAnim;
    boolean addToBackStack;
    String name;
    boolean committed;
    final ArrayList<Runnable> commitRunnables = new ArrayList<>();

    FragmentTransaction(d_2 manager) {
        this.manager = manager;
    }

    private FragmentTransaction op(int cmd, int containerId, b_2 fragment, String tag) {
        if (containerId != 0) {
            fragment.containerId = containerId;
        }
        if (tag != null) {
            fragment.tag = tag;
        }
        ops.add(new Op(cmd, fragment, enterAnim, exitAnim));
        return this;
    }

    public FragmentTransaction add(int containerViewId, b_2 fragment) {
        return op(ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, b_2 fragment, String tag) {
        return op(ADD, containerViewId, fragment, tag);
    }

    /** Adds a fragment with no container view (e.g. a dialog or a headless fragment). */
    public FragmentTransaction add(b_2 fragment, String tag) {
        return op(ADD, 0, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, b_2 fragment) {
        return op(REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, b_2 fragment, String tag) {
        return op(REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(b_2 fragment) {
        return op(REMOVE, 0, fragment, null);
    }

    public FragmentTransaction hide(b_2 fragment) {
        return op(HIDE, 0, fragment, null);
    }

    public FragmentTransaction show(b_2 fragment) {
        return op(SHOW, 0, fragment, null);
    }

    public FragmentTransaction detach(b_2 fragment) {
        return op(DETACH, 0, fragment, null);
    }

    public FragmentTransaction attach(b_2 fragment) {
        return op(ATTACH, 0, fragment, null);
    }

    /** Animations (anim resources) for the steps added after this call. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations(enter, exit, 0, 0);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    /** Runs the runnable once this transaction's steps have been carried out. */
    public FragmentTransaction runOnCommit(Runnable runnable) {
        commitRunnables.add(runnable);
        return this;
    }

    /** Schedules the steps on the main thread; returns the back-stack index, or -1. */
    public int commit() {
        return manager.enqueue(this, false);
    }

    public int commitAllowingStateLoss() {
        return manager.enqueue(this, true);
    }

}
