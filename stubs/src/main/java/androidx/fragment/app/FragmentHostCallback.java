// Stand-in for androidx.fragment (AAR not served here): the members the app calls.
package androidx.fragment.app;

import app.fragment.callbacks.HostActivity;

/** A manager's host (mHost); p is the hosting activity when it is one of the app's fragment hosts. */
public final class FragmentHostCallback {
    public final HostActivity p;

    FragmentHostCallback(FragmentActivity activity) {
        this.p = activity instanceof HostActivity ? (HostActivity) activity : null;
    }
}
