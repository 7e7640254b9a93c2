/*
 * Wraps one support-library FragmentTransaction, opened on the host's manager when the helper is
 * built. Each builder method queues one operation on it and returns the helper so calls can chain,
 * and commit ends the chain. The aliases addFragment, addOp, addWithTag, setFragment, hideFragment
 * and setCallback forward unchanged to the core methods, so editing a core method changes every
 * alias too.
 */
package app.fragment.callbacks;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.b_2;

/**
 * Builds one fragment transaction on a host's manager. The add variants differ only in argument
 * order: the container id and, optionally, a tag and the operation (1, add).
 */
public final class FragmentTransactionHelper {
    public final FragmentManagerHost host;
    public final FragmentTransaction transaction;

    public FragmentTransactionHelper(FragmentManagerHost host) {
        this.host = host;
        // The transaction is opened only here, so each helper serves one commit. Committing the
        // same transaction a second time throws IllegalStateException, so build a new helper for
        // each transaction.
        this.transaction = host.manager.beginTransaction();
    }

    /** On a fragment's parent manager (every manager is a support FragmentManager). */
    public FragmentTransactionHelper(androidx.fragment.app.d_2 manager) {
        // The cast throws ClassCastException if manager is not a FragmentManager.
        this(new FragmentManagerHost((androidx.fragment.app.FragmentManager) manager));
    }

    public final FragmentTransactionHelper add(b_2 fragment, int containerId) {
        this.transaction.add(containerId, fragment);
        return this;
    }

    public final FragmentTransactionHelper add(int containerId, b_2 fragment, String tag, int op) {
        this.transaction.add(containerId, fragment, tag);
        return this;
    }

    public final FragmentTransactionHelper addFragment(b_2 fragment, int containerId) {
        return add(fragment, containerId);
    }

    public final FragmentTransactionHelper addFragment(int containerId, b_2 fragment, String tag, int op) {
        return add(containerId, fragment, tag, op);
    }

    public final FragmentTransactionHelper addOp(int containerId, b_2 fragment, String tag, int op) {
        return add(containerId, fragment, tag, op);
    }

    public final FragmentTransactionHelper addWithTag(int containerId, b_2 fragment, String tag, int op) {
        return add(containerId, fragment, tag, op);
    }

    public final FragmentTransactionHelper replace(b_2 fragment, int containerId) {
        // Replace removes every fragment already added to containerId, then adds this one.
        this.transaction.replace(containerId, fragment);
        return this;
    }

    /** Makes fragment the only one in the container. */
    public final FragmentTransactionHelper setFragment(b_2 fragment, int containerId) {
        return replace(fragment, containerId);
    }

    public final FragmentTransactionHelper remove(b_2 fragment) {
        this.transaction.remove(fragment);
        return this;
    }

    public final FragmentTransactionHelper hide(b_2 fragment) {
        this.transaction.hide(fragment);
        return this;
    }

    public final FragmentTransactionHelper hideFragment(b_2 fragment) {
        return hide(fragment);
    }

    public final FragmentTransactionHelper show(b_2 fragment) {
        this.transaction.show(fragment);
        return this;
    }

    public final FragmentTransactionHelper detach(b_2 fragment) {
        this.transaction.detach(fragment);
        return this;
    }

    public final FragmentTransactionHelper setAnimations(int enter, int exit) {
        // Custom animations apply only to operations queued after this call, so call it before
        // add, replace, remove, hide, show or detach.
        this.transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** runnable runs once the transaction has been applied. */
    public final FragmentTransactionHelper runOnCommit(Runnable runnable) {
        this.transaction.runOnCommit(runnable);
        return this;
    }

    public final FragmentTransactionHelper setCallback(Runnable runnable) {
        return runOnCommit(runnable);
    }

    /** allowStateLoss commits even after the host saved its state. */
    public final int commit(boolean allowStateLoss) {
        // Both return the back stack entry id, which is negative unless the transaction was added
        // to the back stack; none of these methods add it. A plain commit throws
        // IllegalStateException once the host has saved its state.
        return allowStateLoss ? this.transaction.commitAllowingStateLoss() : this.transaction.commit();
    }
}
