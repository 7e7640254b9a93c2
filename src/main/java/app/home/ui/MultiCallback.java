package app.home.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.settings.DisplaySettingsActivity;

import java.util.concurrent.atomic.AtomicReference;

import app.activities.list.DashboardFragment;
import app.activities.list.DetailViewHolder;
import app.home.ElapsedViewHolder;
import app.home.SessionHeaderView;
import app.session.SessionManager;
import app.ui3.BooleanCallback;
import R.MultiTypeHolder;
import callback.ResultCallback;

/**
 * One callback type serving many roles, picked by kind; owner is the object the role acts on and
 * must be of the type that kind expects:
 * 1 runs the owner Runnable; 2 shows a pipeline update on the RideFragment; 3 starts the ride of
 * the HomeScreenFragment once nothing is pending; 4 ends the route load of a SetRouteActivity;
 * 5 ends the auto-dim reset of a DisplaySettingsActivity; 14 tells the SessionManager's
 * listeners after the session was left; 16 reloads the DashboardFragment on pull; 17, 19 and 20
 * refresh the owner's time text each second while its view is attached (DetailViewHolder,
 * SessionHeaderView, ElapsedViewHolder); 22 hands the result on to the owner MultiCallback; 23
 * hands a list download's outcome to the owner list holder; 24 and 25 hand it to the owner's
 * onResult; 28 sets the owner AtomicReference and wakes its waiter; 0 labels a number dialog's
 * values with the owner DataField's formatValue. The other kinds only carry owner.
 */
public final class MultiCallback implements ResultCallback, BooleanCallback, Runnable, SwipeRefreshLayout.OnRefreshListener, app.ui.LabelProvider, handlers.JsonCallback {
    public final int kind;
    public final Object owner;
    private Handler ticker;

    public MultiCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public String labelFor(int index) {
        return ((ui.datafield.DataField) this.owner).formatValue(index);
    }

    /** A web answer (null when the request failed) is handled as any other result of its kind. */
    @Override
    public void onResult(org.json.JSONObject json) {
        onResult((Object) json);
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 2:
                new Handler(Looper.getMainLooper()).post(((RideFragment) this.owner)::updateSessionView);
                return;
            case 4: {
                SetRouteActivity activity = (SetRouteActivity) this.owner;
                activity.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
                // A loaded route closes the screen; a failed load leaves it for another link.
                if (Boolean.TRUE.equals(result)) {
                    activity.finish();
                }
                return;
            }
            case 14: {
                SessionManager manager = (SessionManager) this.owner;
                manager.notifyListeners(manager.getCurrentSession());
                return;
            }
            case 22:
                ((MultiCallback) this.owner).onResult(result);
                return;
            case 23:
                // A list download's outcome, handed to the list holder as for MultiTypeHolder kind 27.
                new MultiTypeHolder(27, this.owner).onResult(result);
                return;
            case 24:
            case 25:
                ((ResultCallback) this.owner).onResult(result);
                return;
            case 28: {
                // Hands the exported file to the thread waiting on the reference.
                AtomicReference<Object> ref = (AtomicReference<Object>) this.owner;
                synchronized (ref) {
                    ref.set(result);
                    ref.notify();
                }
                return;
            }
            default:
                if (this.owner instanceof ResultCallback) {
                    ((ResultCallback) this.owner).onResult(result);
                }
        }
    }

    /** Kind 3: false means the ride is not put off (permission granted or not needed) and starts. */
    public void setScheduledSync(boolean scheduled) {
        if (!scheduled) {
            ((HomeScreenFragment) this.owner).showStatusAnimated();
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                ((Runnable) this.owner).run();
                return;
            case 5:
                ((DisplaySettingsActivity) this.owner).updating.set(false);
                return;
            default:
                refreshOwner();
        }
    }

    @Override
    public void onRefresh() {
        ((DashboardFragment) this.owner).loadData(true);
    }

    /** Attached (true) starts the one-second refresh, detached stops it. */
    @Override
    public void onResult(boolean attached) {
        if (attached) {
            if (this.ticker == null) {
                this.ticker = new Handler(Looper.getMainLooper());
                this.ticker.post(this);
            }
        } else if (this.ticker != null) {
            this.ticker.removeCallbacks(this);
            this.ticker = null;
        }
    }

    private void refreshOwner() {
        switch (this.kind) {
            case 17:
                ((DetailViewHolder) this.owner).refresh();
                break;
            case 19:
                ((SessionHeaderView) this.owner).refresh();
                break;
            case 20:
                ((ElapsedViewHolder) this.owner).refresh();
                break;
            default:
                return;
        }
        if (this.ticker != null) {
            this.ticker.postDelayed(this, 1000L);
        }
    }
}
