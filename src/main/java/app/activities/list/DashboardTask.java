/*
 * Runs one dashboard action chosen by taskId, so a single Runnable type can be handed to
 * executors, click handlers, delayed runners and runOnUiThread. Some actions chain by building a
 * new DashboardTask with another id: 5 fetches parameters and posts 6 to save them, 7 schedules 8
 * to reload the list after 2000 ms, and 9 schedules 2 to recheck permissions after 1000 ms. Every
 * branch works through the given fragment, so those calling getActivity need it attached.
 */
package app.activities.list;

import app.home.ui.HomeScreenCallback;
import app.sync2.AuthClient;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.ui3.ListDialogFragment;
import app.util2.PermissionHelper;
import user.Profile;
import user.UserSession;

import android.content.Intent;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.home.HomeScreenActivity;

import R.MultiTypeHolder;

import java.util.ArrayList;

// Dashboard actions, selected by taskId.
public final class DashboardTask implements Runnable {
    /**
     * Picks the branch in run; any id outside 0 to 9, negatives included, falls to the ride-tab
     * switch.
     */
    public final int taskId;
    public final DashboardFragment fragment;

    public DashboardTask(DashboardFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Clears the activity stack and starts LoginActivity.
                DashboardFragment dashboardFragment = this.fragment;
                Intent intent = new Intent(dashboardFragment.getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dashboardFragment.startActivity(intent, null);
                break;
            case 1:
                this.fragment.refreshData();
                break;
            case 2:
                // dataPresenter may be unset, and then the permission recheck is skipped without
                // notice.
                HomeScreenCallback presenter = this.fragment.dataPresenter;
                if (presenter != null) {
                    presenter.activity.checkStartupPermissions();
                }
                break;
            case 3:
                this.fragment.adapter.notifyDataSetChanged();
                break;
            case 4:
                // Shows a dialog to switch between profiles.
                DashboardFragment dashboardFragment2 = this.fragment;
                UserSession userSession = UserSession.getInstance();
                ArrayList sportNames = new ArrayList();
                // Names are added in profile order, so dialog position k is profile k.
                for (Profile profile : (ArrayList<Profile>) userSession.getProfiles()) {
                    sportNames.add(profile.getSport());
                }
                // indexOf gives the current profile's position for preselection, or -1 when that
                // profile is not in the list.
                int iIndexOf = userSession.getProfiles().indexOf(userSession.getCurrentProfile());
                // The chosen position goes to a MultiTypeHolder built around the session, not back
                // to this fragment.
                ListDialogFragment.show(dashboardFragment2.avatarView.getContext(), "Change Profile", sportNames, iIndexOf, new MultiTypeHolder(12, userSession));
                break;
            case 5:
                // Fetches the parameters, then saves them on the UI thread.
                DashboardFragment dashboardFragment3 = this.fragment;
                try {
                    // The catch also covers a detached fragment, where getActivity returns null
                    // and the call throws, so no save is posted and nothing is reported.
                    new AuthClient().loadParameters();
                    // Task 6 is posted to the main thread because it notifies the adapter, which
                    // RecyclerView requires there.
                    dashboardFragment3.getActivity().runOnUiThread(new DashboardTask(dashboardFragment3, 6));
                } catch (Exception e) {
                    // silently fail
                }
                break;
            case 6:
                // Saves the settings held by the adapter and refreshes it.
                ActivityListAdapter activityListAdapter = this.fragment.adapter;
                // Locking the adapter keeps these saves from interleaving with showItems, which
                // swaps the item list under the same lock.
                synchronized (activityListAdapter) {
                    ((TextItem) activityListAdapter.athleteData.nameItem).saveToRealm();
                    ((PersistedSetting) activityListAdapter.athleteData.ftpSetting).saveToRealm();
                    ((TextItem) activityListAdapter.athleteData.summaryItem).saveToRealm();
                    ScaledParameter scaledParameter = (ScaledParameter) ((PhysiologyDefaults) activityListAdapter.athleteData.physiology).thresholdPower;
                    scaledParameter.saveToRealm();
                    ((ScaledParameter) ((PhysiologyDefaults) activityListAdapter.athleteData.physiology).highIntensityEnergy).saveToRealm();
                    ((ScaledParameter) ((PhysiologyDefaults) activityListAdapter.athleteData.physiology).peakPower).saveToRealm();
                    ((PersistedSetting) ((PhysiologyDefaults) activityListAdapter.athleteData.physiology).bodyMass).saveToRealm();
                    activityListAdapter.notifyItemChanged(0);
                }
                break;
            case 7:
                // Reloads the list after 2s.
                DashboardFragment dashboardFragment4 = this.fragment;
                // Example: task 7 run at time t leads to reloadWith(null) at about t+2000 ms,
                // through task 8.
                PermissionHelper.runDelayed(new DashboardTask(dashboardFragment4, 8), 2000L);
                break;
            case 8:
                this.fragment.reloadWith(null);
                break;
            case 9:
                // Rechecks startup permissions after 1s.
                DashboardFragment dashboardFragment5 = this.fragment;
                // Task 2 does the recheck itself; task 9 only adds the delay.
                PermissionHelper.runDelayed(new DashboardTask(dashboardFragment5, 2), 1000L);
                break;
            default:
                // Switches the bottom navigation to the ride tab (2131362855, navigation_ride).
                HomeScreenActivity homeScreenActivity = (HomeScreenActivity) this.fragment.getActivity();
                homeScreenActivity.showFragmentForTab(2131362855);
                homeScreenActivity.bottomNavigation.setSelectedItemId(2131362855);
                break;
        }
    }
}
