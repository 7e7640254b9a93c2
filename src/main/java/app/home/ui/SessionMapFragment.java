/*
 * A map variant that starts with forceRefresh on, one pending request and followMe off. Posting a
 * message resets pendingRequests to 1, and attaching also runs onTargetsChanged. Detaching turns
 * location sharing off a second time after the parent has done so.
 */
package app.home.ui;

import android.content.Context;

public class SessionMapFragment extends LiveMapFragment {
    /** The hosting screen's holder (kind 13 holds the route screen). */
    public navigation.NavigationTarget navigationTargetGuard;

    public SessionMapFragment() {
        super("");
        this.forceRefresh = true;
        this.pendingRequests = 1;
        this.followMe = false;
    }

    @Override
    public final void postMessage(final String s, final boolean b) {
        super.postMessage(s, b);
        this.pendingRequests = 1;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.onTargetsChanged();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.setLocationSharing(false);
    }
}
