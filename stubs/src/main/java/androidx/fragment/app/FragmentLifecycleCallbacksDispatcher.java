// Stand-in for androidx.fragment (AAR not served here): the members the app calls.
package androidx.fragment.app;

/**
 * Tells lifecycle callbacks of a manager's fragments moving between states. The app registers no
 * callbacks, so each step only passes on to the parent fragment's manager (one letter per state
 * step, as the minified callers name them).
 */
public final class FragmentLifecycleCallbacksDispatcher {
    private final d_2 manager;

    FragmentLifecycleCallbacksDispatcher(d_2 manager) {
        this.manager = manager;
    }

    private FragmentLifecycleCallbacksDispatcher parentDispatcher() {
        b_2 parent = this.manager.v;
        return parent == null ? null : parent.getParentFragmentManager().l;
    }

    /**
     * Here and in every dispatchState method below, onlyRecursive is ignored and no fragment is
     * passed, unlike androidx, whose dispatcher takes the fragment, forwards it to the parent the
     * same way, and then calls its registered callbacks, skipping non-recursive ones when the flag
     * is true; this stub holds no callbacks.
     */
    public void dispatchStateC(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateC(true);
        }
    }

    public void dispatchStateD(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateD(true);
        }
    }

    public void dispatchStateE(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateE(true);
        }
    }

    public void dispatchStateH(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateH(true);
        }
    }

    public void dispatchStateJ(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateJ(true);
        }
    }

    public void dispatchStateM(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateM(true);
        }
    }

    public void dispatchStateN(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateN(true);
        }
    }

    public void dispatchStateP(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateP(true);
        }
    }

    public void dispatchStateR(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateR(true);
        }
    }

    public void dispatchStateS(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateS(true);
        }
    }

    public void dispatchStateT(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateT(true);
        }
    }

    public void dispatchStateU(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateU(true);
        }
    }

    public void dispatchStateV(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateV(true);
        }
    }

    public void dispatchStateW(boolean onlyRecursive) {
        FragmentLifecycleCallbacksDispatcher parent = parentDispatcher();
        if (parent != null) {
            parent.dispatchStateW(true);
        }
    }
}
