package app.ui3;

import com.velvono.xertebc.pro.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.home.ui.BackgroundTask;
import singleton.StringResources;
import app.ui2.JsonListConverter;
import app.ui2.MultiCallback;
import user.ActivityTypeEvent;
import app.util2.FeatureKeys;
import app.util2.PermissionHelper;

/**
 * Fragment that lists sync messages in a RecyclerView and has a status line plus four buttons.
 * onViewCreated creates the adapter with an empty list, posts a first load whose results go to
 * ResultHandler mode 0, and connects the buttons to ScreenActionTask modes 0 to 3. Status text is
 * set through showStatus, and ScreenActionTask mode 4 clears it 500 later.
 */
public class SyncFragment extends Fragment {
    public MessageAdapter adapter;

    /**
     * Does nothing once the view is gone. Each call schedules its own clear, so a message stays
     * visible only for that short delay.
     */
    public static void showStatus(SyncFragment syncFragment, String str) {
        View view = syncFragment.getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.syncStatus);
            textView.setText(str);
            PermissionHelper.runDelayed(new ScreenActionTask(syncFragment, 4), 500L);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sync_messages, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131362342);
        // The adapter and its empty list exist before the load is posted, so getItemCount works
        // and later results have a target.
        MessageAdapter messageAdapter = new MessageAdapter();
        messageAdapter.items = new ArrayList<>();
        this.adapter = messageAdapter;
        ResultHandler resultHandler = new ResultHandler(this, 0);
        if (FeatureKeys.instance == null) {
            FeatureKeys.instance = new FeatureKeys();
        }
        FeatureKeys.instance.getClass();
        JsonListConverter jsonListConverter = new JsonListConverter(resultHandler);
        MultiCallback multiCallback = MultiCallback.getInstance();
        ActivityTypeEvent activityTypeEvent = new ActivityTypeEvent(12, null);
        multiCallback.getClass();
        PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback, activityTypeEvent, jsonListConverter, 18));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        StringResources.setClickListener(view.findViewById(2131362713), new ScreenActionTask(this, 0));
        StringResources.setClickListener(view.findViewById(2131363056), new ScreenActionTask(this, 1));
        ((TextView) view.findViewById(R.id.syncStatus)).setText("");
        StringResources.setClickListener(view.findViewById(2131362639), new ScreenActionTask(this, 2));
        StringResources.setClickListener(view.findViewById(2131362009), new ScreenActionTask(this, 3));
    }
}
