/*
 * Runnable that carries out one of four HomeFragment actions, picked by the kind given at
 * construction. Kind 0 reloads the fragment's adapter items. Kind 1 finds the first LiveCard among
 * the current session's cards and posts an ActionRunnable for its index to the main thread. Kind 2
 * pauses a running session and opens XertFragmentActivity. Any other kind stops the session,
 * clears the current ride and reloads the items.
 */
package app.home;

import app.cards.Card;
import app.cards.LiveCard;
import app.fitness.ui.ActionRunnable;
import app.home.ui.AthleteListFragment;
import app.ride.SessionHelper;
import app.session.Session;
import app.session.SessionManager;
import app.state.RideHolder;
import app.workout.Worker;
import app.util2.PermissionHelper;

import android.content.Intent;

import androidx.lifecycle.z_2;

import com.velvono.xertebc.workout.ui.XertFragmentActivity;

import java.util.ArrayList;

public final class DeferredAction implements Runnable {
    public final HomeFragment target;
    /**
     * Selects the branch in run. Only 0, 1 and 2 have their own cases; every other value falls
     * through to the stop-and-reset default.
     */
    public final int kind;


    public DeferredAction(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.adapter.loadItems();
                return;
            case 1:
                HomeFragment fragment = this.target;
                fragment.getClass();
                Session currentSession = SessionManager.getInstance().getCurrentSession();
                // The Worker built on the current session exposes its card list through extra. The
                // loop stops at the first LiveCard, so only that card's index is posted. If no
                // LiveCard is present, nothing happens.
                ArrayList arrayList = (ArrayList) new Worker(currentSession).extra;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (((Card) arrayList.get(i)) instanceof LiveCard) {
                        // The ActionRunnable gets the card index, the code 5 and the fragment, and
                        // it runs on the main thread rather than inline.
                        PermissionHelper.runOnMainThread(new ActionRunnable(i, 5, fragment));
                        break;
                    }
                }
                return;
            case 2:
                androidx.fragment.app.b_2 host = this.target;
                host.getClass();
                SessionHelper.getInstance();
                // The session is paused only while it is running before the activity is launched.
                // A session that is not running is left as it is.
                if (SessionHelper.isRunning()) {
                    SessionHelper.getInstance();
                    SessionHelper.pause();
                }
                AthleteListFragment athleteListFragment = new AthleteListFragment();
                // The new AthleteListFragment is passed to z_2.c().d under the key "fragment"
                // before startActivity is called, so this hand-off always happens before the
                // activity is launched.
                z_2.c().d(athleteListFragment, "fragment");
                host.startActivity(new Intent(host.getActivity(), XertFragmentActivity.class), null);
                return;
            default:
                HomeFragment homeFragment = this.target;
                homeFragment.getClass();
                SessionHelper.getInstance();
                // The session is stopped and the ride reference is cleared before loadItems, so
                // the reload runs after currentRide is already null.
                SessionHelper.stop();
                RideHolder.getInstance().currentRide = null;
                homeFragment.adapter.loadItems();
                return;
        }
    }
}
