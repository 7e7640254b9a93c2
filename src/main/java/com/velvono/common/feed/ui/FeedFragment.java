/*
 * Shows the user's activity feed in a RecyclerView with swipe-to-refresh and an offline banner,
 * loading items through FeedManager. A load starts in refresh or refreshToday and ends in
 * processFetchedFeedItems, which fills the adapter on the main thread and then fetches per-item
 * details unless every item is local. Once details finish, loadActivitiesListener is told after a
 * one-second delay. A network listener refetches the feed when the connection returns, and an
 * UploadManager registration refreshes today's items after uploads complete. onCreateView must run
 * before refresh, because refresh and the callbacks use mDefaultParameters, mSwipeRefreshLayout
 * and mAdapter, which it sets.
 */
package com.velvono.common.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvono.common.feed.FeedItem;
import com.velvono.common.feed.FeedManager;
import com.velvono.common.network.Network;
import com.velvono.common.upload.LocalActivity;
import com.velvono.common.upload.UploadManager;
import com.velvono.common.upload.XertUpload;
import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedFragment extends Fragment implements UploadManager.UploadListener {
    public OnListFragmentInteractionListener mListener;
    public FeedItemListAdapter mAdapter;
    /**
     * Time the last feed or today request started; refresh and refreshToday both set it.
     */
    public Date lastRefresh = null;
    public TextView offlineIndicator;
    /**
     * Last known connection state, kept so the network listener can spot a change from offline to
     * online.
     */
    public boolean isNetworkConnected = false;
    /** The one listener this fragment has on Network, replaced with each view and removed at destroy. */
    public Network.Listener networkListener;
    /**
     * Told when a feed load and its detail fetch end, or when a load fails with reason 1; may be
     * null, so every call site checks.
     */
    public LoadActivitiesListener loadActivitiesListener;
    public RecyclerView mRecyclerView;

    public static FeedFragment newInstance() {
        final FeedFragment fragment = new FeedFragment();
        final Bundle args = new Bundle();
        args.putInt("column-count", 1);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoadActivitiesListener(LoadActivitiesListener loadActivitiesListener) {
        this.loadActivitiesListener = loadActivitiesListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    /**
     * Android calls this after onCreateView, so the views and mDefaultParameters that refresh
     * needs already exist.
     */
    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.offlineIndicator = view.findViewById(R.id.feedOffIndicator);
        this.listenForNetworkUpdates();
        refresh();
    }

    public final void updateNetworkIndicator(final boolean isConnected) {
        this.offlineIndicator.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    /**
     * The field is set from the current state before registering, so the first callback compares
     * against a real baseline. The old listener is removed first so a recreated view does not
     * leave two listeners running.
     */
    public final void listenForNetworkUpdates() {
        this.isNetworkConnected = Network.isConnected(getContext());
        updateNetworkIndicator(this.isNetworkConnected);
        Network.instance().listeners.remove(networkListener);
        networkListener = isNetworkConnected -> {
            // Reload the feed only when the connection comes back
            final boolean reconnected = isNetworkConnected && !this.isNetworkConnected;
            // The field is overwritten only after reconnected has read the old value: stored
            // false, callback true gives reconnected true and a forced fetch; a second true
            // callback gives false.
            this.isNetworkConnected = isNetworkConnected;
            updateNetworkIndicator(isNetworkConnected);
            if (reconnected) {
                getFeed(true);
            }
        };
        Network.instance().addListener(networkListener);
    }

    /**
     * Removing before adding keeps repeated calls, such as one per onResume, from registering this
     * fragment twice.
     */
    public final void listenForUploadManagerUpdates(final boolean shouldListen) {
        UploadManager.instance().removeListener(this);
        if (shouldListen) {
            UploadManager.instance().addListener(this);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregisters so upload and network callbacks no longer reach this fragment after
        // destruction.
        listenForUploadManagerUpdates(false);
        Network.instance().listeners.remove(networkListener);
    }

    /**
     * Only onDestroy unregisters, so upload callbacks still arrive while the fragment is paused.
     */
    @Override public void onResume() {
        super.onResume();
        listenForUploadManagerUpdates(true);
    }

    /**
     * When shown again through a hide/show transaction, only today's items are fetched, not the
     * whole feed.
     */
    @Override public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refreshToday();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.feed_fragment, container, false);

        // Set the adapter
        View listedView = view.findViewById(R.id.list);
        if (listedView instanceof RecyclerView) {
            Context context = listedView.getContext();
            mRecyclerView = (RecyclerView) listedView;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new FeedItemListAdapter(new ArrayList<>(), mListener, this, new DefaultParameters());
            // Stable ids let RecyclerView match rows by id across list refreshes instead of
            // rebinding every row.
            mAdapter.setHasStableIds(true);
            mRecyclerView.setAdapter(mAdapter);
        }
        mDefaultParameters = new DefaultParameters();
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Calendar threeMinutesAgo = Calendar.getInstance();
                threeMinutesAgo.setTime(new Date());
                threeMinutesAgo.add(Calendar.MINUTE, -3);
                Calendar lastUpdate = Calendar.getInstance();
                lastUpdate.setTime(lastRefresh);
                // The signature update runs off the main thread, and the header refresh is posted
                // back to the UI thread. This runs alongside the feed refresh below, not before
                // it.
                com.velvono.xertebc.XertApp.runOnExecutor(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            XertAuthHelper xah = new XertAuthHelper();
                            xah.updateSignature();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.refreshHeader();
                                }
                            });
                        }catch (Exception e){

                        }
                    }
                });
                // Online, it forces a refresh and hides the banner; offline, it refreshes with
                // forceRefresh false and calls UploadManager.kick.
                if (Network.isConnected(getContext())) {
                    refresh(true);
                    updateNetworkIndicator(true);
                } else {
                    refresh(false);
                    UploadManager.instance().kick(getContext());
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements the interface; otherwise it stays null. onCreateView
        // hands whichever value it has to the adapter.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * Reason 1 stops the spinner, re-enables swipe, shows the adapter's error row and tells the
     * listener at once, with no delay. Reason 2 opens LoginActivity with NEW_TASK and CLEAR_TASK,
     * replacing the current task. Other codes are ignored. The getActivity checks cover failures
     * that arrive after detach.
     */
    public final void onFailedFeedRefresh(int reason) {
        if (reason == 1) {
            if(getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadActivitiesListener != null) {
                        loadActivitiesListener.didFinishLoadingActivities();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    mAdapter.refreshError();
                }
            });
        }else if (reason == 2){
            if(getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The listener is read when the one-second delay ends, not when the call is made.
     */
    public final void notifyLoadActivitiesListener() {
        MainThread.runAfterDelayInMillis(1000, () -> {
            if (loadActivitiesListener != null) {
                loadActivitiesListener.didFinishLoadingActivities();
            }
        });
    }

    public final void getFeed(boolean forceRefresh) {
        FeedManager.instance().getFeed(getContext(), forceRefresh, new FeedManager.Listener() {
            @Override
            public void didFetchFeedItems(List<FeedItem> feedItems) {
                processFetchedFeedItems(feedItems);
            }

            @Override
            public void didFailToFetchFeedItems(int reason) {
                onFailedFeedRefresh(reason);
            }
        });
    }

    /**
     * firstName is reloaded before the fetch, so the header data refreshes along with the list.
     */
    public void refresh(final boolean forceRefresh) {
        lastRefresh = new Date();
        mDefaultParameters.firstName.load();
        getFeed(forceRefresh);
    }

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public DefaultParameters mDefaultParameters;

    public final void refreshToday() {
        refreshToday(null);
    }

    /**
     * Only a successful fetch runs finished; a failure does nothing here.
     */
    public final void refreshToday(final Runnable finished) {
        lastRefresh = new Date();
        FeedManager.instance().getToday(getContext(), new FeedManager.Listener() {
            @Override public void didFetchFeedItems(final java.util.List<FeedItem> feedItems) {
                processFetchedFeedItems(feedItems);
                if (finished != null) finished.run();
            }

            @Override public void didFailToFetchFeedItems(final int reason) {
            }
        });
    }

    /**
     * Returns early if detached. UI work is posted to the main thread because FeedManager
     * callbacks may arrive on another thread. When every item is local, the detail fetch is
     * skipped.
     */
    public final void processFetchedFeedItems(final List<FeedItem> feedItems) {
        if(getActivity() == null)
            return;
        MainThread.run(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setOnTouchListener(null);
            mSwipeRefreshLayout.setEnabled(true);
            mAdapter.refreshList(feedItems);
            if (LocalActivity.onlyLocalItems(feedItems)) {
                notifyLoadActivitiesListener();
            } else {
                getDetailsForActivities(feedItems, () -> notifyLoadActivitiesListener());
            }
        });
    }

    /**
     * Offline, null or empty input runs the runnable right away. FeedManager calls back once per
     * item with its index. Callbacks with null results are skipped. The callback for the last
     * index triggers a full notifyDataSetChanged and the runnable instead of checking its status.
     * With 3 items, indexes 0 and 1 refresh one row each, and index 2 ends the pass. The runnable
     * runs on the callback's thread.
     */
    public final void getDetailsForActivities(final List<FeedItem> feedItems, final Runnable runnable) {
        if (!Network.isConnected(getContext()) || feedItems == null || feedItems.size() == 0) {
            runnable.run();
            return;
        }
        int itemsCount = feedItems.size();
        FeedManager.instance().getDetailsForActivities(feedItems, (results, statusCode, index) -> {
            if(getActivity() == null){
                return;
            }
            if(results == null){
                return;
            }
            if(index == itemsCount-1){
                MainThread.run(() -> {
                    mAdapter.notifyDataSetChanged();
                });
                if(runnable != null){
                    runnable.run();
                }
                return;
            }
            // An authentication error sends the user to login; other non-success statuses are
            // ignored.
            switch (statusCode){
                case SUCESS:
                    MainThread.run(() -> {
                        mAdapter.refreshActivityAtIndex(index);
                    });
                    break;
                case AUTHENICATION_ERROR:{
                    restartAppOnAuthenticationFailure();
                }
                    break;
                default:
                    break;
            }
        });
    }

    public final void restartAppOnAuthenticationFailure() {
        MainThread.run(() -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    public interface LoadActivitiesListener {
        void didFinishLoadingActivities();
    }

    @Override
    public void didFinishUploadingAllActivities(int numberOfActivitiesUploaded) {
        // Today's items are fetched, and once that succeeds they are fetched once more 2000 ms
        // later. The second call passes no runnable, so the chain stops there.
        refreshToday(() -> MainThread.runAfterDelayInMillis(2000, () -> refreshToday()));
    }

    @Override public void didBeginUploading(final XertUpload task, final int position) {
    }

    @Override public void didFinishUploading(final XertUpload task, final int position) {
    }
}
