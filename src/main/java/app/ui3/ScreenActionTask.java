package app.ui3;

import com.velvono.xertebc.pro.R;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.handler.DispatchHandler;
import app.home.ui.BackgroundTask;
import app.network.NetworkUtils;
import app.ui2.JsonListConverter;
import app.ui2.MultiCallback;
import user.ActivityTypeEvent;
import app.util2.FeatureKeys;
import app.util2.MultiTask;
import app.util2.PermissionHelper;

import java.util.ArrayList;

/**
 * Runnable behind SyncFragment's buttons, chosen by taskType. Cases 0, 2 and 3 post BackgroundTask
 * runs through the shared MultiCallback and pass results to a ResultHandler whose mode differs by
 * case. Case 1 shows "Uploading..." and then posts the upload if the network is connected, or a
 * failure status if not. Any other value, 4 as used by showStatus, clears the status text. Each
 * request case creates FeatureKeys.instance first if it is missing.
 */
public final class ScreenActionTask implements Runnable {
    public final int taskType;

    public final SyncFragment owner;

    public ScreenActionTask(SyncFragment s_, int taskType) {
        this.taskType = taskType;
        this.owner = s_;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                final SyncFragment owner = this.owner;
                // Results of this run go to ResultHandler mode 1.
                ResultHandler resultHandler = new ResultHandler(owner, 1);
                if (FeatureKeys.instance == null) {
                    FeatureKeys.instance = new FeatureKeys();
                }
                FeatureKeys.instance.getClass();
                final ActivityTypeEvent activityTypeEvent = new ActivityTypeEvent(14, resultHandler);
                final MultiCallback multiCallback = MultiCallback.getInstance();
                final ActivityTypeEvent activityTypeEvent2 = new ActivityTypeEvent(12, null);
                multiCallback.getClass();
                PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback, activityTypeEvent2, activityTypeEvent, 18));
                return;
            case 1:
                final Fragment fragment = this.owner;
                // Expects the fragment's view to exist; this case runs from a click on that view.
                TextView txt = (TextView) fragment.getView().findViewById(R.id.syncStatus);
                txt.setText("Uploading...");
                // This callback holds the fragment as its target; StatusMessageTask casts that
                // target back to SyncFragment.
                final MultiCallback multiCallback2 = new MultiCallback(13, fragment);
                if (NetworkUtils.isConnected()) {
                    ActivityTypeEvent activityTypeEvent3 = new ActivityTypeEvent(13, multiCallback2);
                    MultiCallback multiCallback3 = MultiCallback.getInstance();
                    ActivityTypeEvent activityTypeEvent4 = new ActivityTypeEvent(12, null);
                    multiCallback3.getClass();
                    PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback3, activityTypeEvent4, activityTypeEvent3, 18));
                    return;
                }
                // Offline path: posts StatusMessageTask mode 0, which shows the failure text and
                // schedules it to be cleared.
                PermissionHelper.runOnMainThread(new StatusMessageTask(multiCallback2, 0));
                return;
            case 2:
                SyncFragment syncFragment = this.owner;
                // The list is emptied at once, so old entries disappear before the reload reaches
                // ResultHandler mode 3.
                syncFragment.adapter.items = new ArrayList<>();
                syncFragment.adapter.notifyDataSetChanged();
                ResultHandler resultHandler2 = new ResultHandler(syncFragment, 3);
                if (FeatureKeys.instance == null) {
                    FeatureKeys.instance = new FeatureKeys();
                }
                FeatureKeys.instance.getClass();
                JsonListConverter jsonListConverter = new JsonListConverter(resultHandler2);
                MultiCallback multiCallback4 = MultiCallback.getInstance();
                ActivityTypeEvent activityTypeEvent5 = new ActivityTypeEvent(12, null);
                multiCallback4.getClass();
                PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback4, activityTypeEvent5, jsonListConverter, 18));
                return;
            case 3:
                final SyncFragment owner2 = this.owner;
                if (FeatureKeys.instance == null) {
                    FeatureKeys.instance = new FeatureKeys();
                }
                FeatureKeys.instance.getClass();
                MultiCallback multiCallback5 = MultiCallback.getInstance();
                // Two runs are posted in order: first one with MultiTask(0) and
                // DispatchHandler(29), then a reload whose results go to ResultHandler mode 2.
                MultiTask multiTask = new MultiTask(0);
                multiCallback5.getClass();
                JsonListConverter jsonListConverter1 = new JsonListConverter(multiTask);
                DispatchHandler dispatchHandler = new DispatchHandler(29);
                PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback5, jsonListConverter1, dispatchHandler, 18));
                ResultHandler resultHandler3 = new ResultHandler(owner2, 2);
                if (FeatureKeys.instance == null) {
                    FeatureKeys.instance = new FeatureKeys();
                }
                FeatureKeys.instance.getClass();
                JsonListConverter jsonListConverter2 = new JsonListConverter(resultHandler3);
                MultiCallback multiCallback6 = MultiCallback.getInstance();
                ActivityTypeEvent activityTypeEvent6 = new ActivityTypeEvent(12, null);
                multiCallback6.getClass();
                PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback6, activityTypeEvent6, jsonListConverter2, 18));
                return;
            default:
                // When the delayed clear runs, the fragment's view may already be gone, so the
                // lookup is skipped on null.
                View view = this.owner.getView();
                if (view != null) {
                    TextView txt2 = (TextView) view.findViewById(R.id.syncStatus);
                    txt2.setText("");
                }
                return;
        }
    }
}
