package app.activities.list;

import com.velvono.xertebc.home.HomeScreenActivity;

import io.realm.Realm;

import java.util.Date;

import app.power.RideSession;

import com.velvono.xertebc.Model.RealmActivity;

import app.activities.data.ActivityItem;
import app.tracking.ActivityTracker;

/**
 * Mode 0 handles a tap on an activity row. Any other mode deletes the ride kept on the device and
 * then reloads the dashboard.
 */
public final class ActivityAction implements Runnable {
    public final int mode;
    public final ActivityItem activityItem;
    public final DashboardFragment fragment;

    public ActivityAction(ActivityItem activityItem, DashboardFragment dashboardFragment, int mode) {
        this.mode = mode;
        this.activityItem = activityItem;
        this.fragment = dashboardFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActivityItem activityItem = this.activityItem;
                // Only status 1 rows react to a tap. They switch the bottom navigation to another
                // tab.
                if (activityItem.status == 1) {
                    HomeScreenActivity homeScreenActivity = (HomeScreenActivity) this.fragment.getActivity();
                    homeScreenActivity.showFragmentForTab(2131362855);
                    homeScreenActivity.bottomNavigation.setSelectedItemId(2131362855);
                }
                return;
            default:
                ActivityItem activityItem2 = this.activityItem;
                // The ride leaves the tracked rows, its own realm (its samples) and its record in
                // the default realm.
                ActivityTracker tracker = ActivityTracker.getInstance();
                synchronized (tracker.tracked) {
                    tracker.tracked.remove(activityItem2);
                }
                Realm.deleteRealm(RideSession.openRealm(activityItem2.record.activityTag));
                String activityTag = activityItem2.record.activityTag;
                Realm defaultInstance = Realm.getDefaultInstance();
                RealmActivity trainingSettings = defaultInstance.where(RealmActivity.class).equalTo("activity_tag", activityTag).findFirst();
                // If no record matches the tag, nothing is deleted, but the dashboard still
                // reloads.
                if (trainingSettings != null) {
                    defaultInstance.beginTransaction();
                    trainingSettings.deleteFromRealm();
                    defaultInstance.commitTransaction();
                }
                defaultInstance.close();
                DashboardFragment dashboardFragment = this.fragment;
                // The refresh time is set before the forced reload.
                dashboardFragment.lastRefreshTime = new Date();
                dashboardFragment.loadData(true);
                return;
        }
    }
}
