/*
 * Builds the list of items shown in the activity feed and delivers it to a Listener. getFeed and
 * getToday first wait for SessionManager to load sessions, then fetch activities from XertServer
 * or reuse the cached feedItems. Each path passes the list through insertLocalItems and then
 * respondWithItems. feedItems is the shared cache: every successful path replaces it with the
 * rebuilt list, and getToday's server path also edits the old list in place.
 * getDetailsForActivities works separately, fetching detail records per activity and reporting
 * each one by its index in the given list.
 */
package com.velvono.common.feed;

import android.content.Context;

import com.velvono.common.network.Network;
import com.velvono.common.server.XertServer;
import com.velvono.common.upload.LocalActivity;
import com.velvono.common.upload.UploadManager;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.NetworkResult;
import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedManager {

    /**
     * Shared instance, created by the first call to instance(); the public constructor still
     * allows other instances, each with its own feedItems.
     */
    public static FeedManager Instance = null;

    public static FeedManager instance() {
        if (Instance == null) {
            Instance = new FeedManager();
        }
        return Instance;
    }

    /**
     * Receives the result of getFeed or getToday: the rebuilt list, or the HTTP status when the
     * server request fails.
     */
    public interface Listener {
        void didFetchFeedItems(List<FeedItem> items);
        void didFailToFetchFeedItems(int httpStatus);
    }

    /**
     * Gets one call for each activity whose detail request ends in success, server error or
     * authentication error; index is the activity's position in the list passed to
     * getDetailsForActivities.
     */
    public interface GetActivityDetailsListener {
        void didGetActivityDetailsForActivity(MyFitness activity, NetworkResult.ResultCode _resultCode, int index);
    }

    /**
     * Last list delivered to a Listener, replaced by every getFeed and getToday path that
     * succeeds.
     */
    public ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();

    public FeedManager() {

    }

    /**
     * Returns a new list in this order: a fresh profile item, the pending session item if
     * SessionManager has one, the local items, then the non-local entries of items in their
     * original order. Example: items [A, profile, B], localItems [L] and pending session S give
     * [profile, S, L, A, B]. Dropping LocalFeedItem entries first keeps repeated rebuilds from
     * stacking extra profile, session or placeholder items. The items list itself is not changed.
     */
    public final ArrayList<FeedItem> insertLocalItems(ArrayList<FeedItem> items, ArrayList<FeedItem> localItems) {
        ArrayList<FeedItem> feed = new ArrayList<FeedItem>();

        for (FeedItem item : items) {
            if (!(item instanceof LocalFeedItem)) {
                feed.add(item);
            }
        }

        // A null localItems list is treated as empty.
        if (localItems != null) {
            feed.addAll(0, localItems);
        }

        // put in today's session if we got one
        XertSession pending = SessionManager.instance().pendingImminentOrInProgressSession();
        if (pending != null) {
            SessionFeedItem sItem = new SessionFeedItem(pending);
            feed.add(0, sItem);
        }

        // and add a user profile item at the start
        UserProfileFeedItem userItem = new UserProfileFeedItem();
        feed.add(0, userItem);

        return feed;
    }

    /**
     * When items holds only the profile item and the device is online, this appends a placeholder
     * to the caller's list. Later rebuilds drop that placeholder again because it is a
     * LocalFeedItem. The callback is posted through MainThread.run rather than called inline.
     */
    public final void respondWithItems(Context context, List<FeedItem> items, Listener listener) {
        if (listener == null) {
            return;
        }

        if (items.size() == 1 && items.get(0) instanceof UserProfileFeedItem && Network.isConnected(context)) {
            // put in welcome message, if network connectivity
            NoActivitiesFeedItem item = new NoActivitiesFeedItem();
            items.add(item);
        }
        MainThread.run(() -> listener.didFetchFeedItems(items));
    }

    /**
     * With refresh, fetches all activities from the server; without it, rebuilds from the cached
     * feedItems and answers at once.
     */
    public void getFeed(final Context context, boolean refresh, final Listener listener) {
        if (listener == null) {
            return;
        }

        if (refresh) {
            Runnable serverRun = () -> {
                XertServer.instance().getActivities(context, new XertServer.GetActivitiesListener() {
                    @Override
                    public void didFailToGetActivities(int httpStatus) {
                    ArrayList<FeedItem> localItems = UploadManager.instance().localActivities();
                    ArrayList<FeedItem> pendingFeedItems = insertLocalItems(new ArrayList<FeedItem>(), localItems);

                    if (pendingFeedItems != null && pendingFeedItems.size() > 0) {
                        feedItems = pendingFeedItems;
                        respondWithItems(context, feedItems, listener);
                        listener.didFailToFetchFeedItems(httpStatus);
                    } else {
                        listener.didFailToFetchFeedItems(httpStatus);
                    }
                    }

                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void didGetActivities(List<MyFitness> serverItemz) {
                        // Reinterprets the server list as feed items without copying it;
                        // insertLocalItems then builds a new list from it.
                        ArrayList<FeedItem> serverItems = (ArrayList<FeedItem>) (ArrayList) serverItemz;
                        ArrayList<FeedItem> localItems = UploadManager.instance().localActivities();
                        ArrayList<FeedItem> weaveItems = insertLocalItems(serverItems, localItems);
                        feedItems = weaveItems;
                        respondWithItems(context, feedItems, listener);
                    }
                });
            };

            // load the sessions before fetching the activities
            SessionManager.instance().getSessions(sessions -> {
                // The sessions argument is not used here; the server request simply starts once
                // getSessions calls back.
                serverRun.run();
            });
        } else {

            if (feedItems != null) {
                // Rebuilding from the cache picks up newly stored local activities and the current
                // session item without a network request.
                ArrayList<FeedItem> localItems = UploadManager.instance().localActivities();
                ArrayList<FeedItem> pendingFeedItems = insertLocalItems(feedItems, localItems);
                feedItems = pendingFeedItems;
                respondWithItems(context, feedItems, listener);
            }
        }
    }

    /**
     * Offline, rebuilds from a copy of the cache; online, fetches only today's activities and
     * merges them into the cache. Unlike getFeed, the offline path never reports a failure.
     */
    public void getToday(Context context, Listener listener) {
        if (listener == null) {
            return;
        }

        if (!Network.isConnected(context)) {
            ArrayList<FeedItem> localItems = UploadManager.instance().localActivities();
            ArrayList<FeedItem> currentFeedItems = new ArrayList<FeedItem>(feedItems);
            ArrayList<FeedItem> pendingFeedItems = insertLocalItems(currentFeedItems, localItems);
            feedItems = pendingFeedItems;
            respondWithItems(context, feedItems, listener);
        } else {
            Runnable serverRun = () -> {
                XertServer.instance().getTodaysActivities(context, new XertServer.GetActivitiesListener() {
                    @Override
                    public void didFailToGetActivities(int httpStatus) {
                        if (listener != null) {
                            listener.didFailToFetchFeedItems(httpStatus);
                        }
                    }

                    @Override
                    public void didGetActivities(List<MyFitness> activities) {
                        // This is not a copy: the removals and insertions below change the
                        // existing feedItems list, which an earlier listener call may also have
                        // received.
                        ArrayList<FeedItem> currentFeedItems = feedItems;
                        removeActivitiesWeAlreadyHaveFromToday(currentFeedItems, activities);
                        // make sure profile item is up to date
                        int i = 0;
                        // The index advances only when nothing is removed, so consecutive matches
                        // are all removed. Profile items and LocalActivity entries are dropped
                        // here so insertLocalItems can add them again fresh.
                        while (i < currentFeedItems.size()) {
                            FeedItem item = currentFeedItems.get(i);
                            if (item instanceof UserProfileFeedItem || item instanceof LocalActivity) {
                                currentFeedItems.remove(item);
                            } else {
                                i++;
                            }
                        }

                        // Today's activities go in front of the older entries; insertLocalItems
                        // then puts the profile, session and local items ahead of them.
                        currentFeedItems.addAll(0, activities);
                        ArrayList<FeedItem> localItems = UploadManager.instance().localActivities();
                        ArrayList<FeedItem> pendingFeedItems = new ArrayList<FeedItem>(currentFeedItems);
                        pendingFeedItems = insertLocalItems(pendingFeedItems, localItems);
                        feedItems = pendingFeedItems;
                        respondWithItems(context, feedItems, listener);
                    }
                });
            };

            // load the sessions before fetching today's activities
            SessionManager.instance().getSessions(sessions -> {
                serverRun.run();
            });

        }
    }

    /**
     * Uses List.remove(Object), which removes the first element equal to each activity by equals;
     * an activity that is not present is skipped without error.
     */
    public final void removeActivitiesWeAlreadyHaveFromToday(List<FeedItem> currentFeedItems, List<MyFitness> activities) {
        // remove today's activities that are already in the feed before adding them in again
        for (MyFitness activity : activities) {
            currentFeedItems.remove(activity);
        }
    }

    /**
     * Starts one request for each MyFitness item whose moreDataOnServer flag is false. Other items
     * are skipped but still count toward the index reported back, and the index is captured per
     * item so each callback maps to its position in activities.
     */
    public void getDetailsForActivities(List<FeedItem> activities, GetActivityDetailsListener detailsListener) {
        XertAuthHelper helper = new XertAuthHelper();

        for (int i = 0; i < activities.size(); i++) {
            FeedItem item = activities.get(i);
            if (!(item instanceof MyFitness)) {
                continue;
            }

            MyFitness activity = (MyFitness)item;
            if (!activity.moreDataOnServer) {
                final int index = i;
                helper.getActivityDetail(activity, new ICallback<NetworkResult<MyFitness>>() {
                    @Override
                    public void onResult(Exception err, NetworkResult<MyFitness> networkResult) {
                        // Success and server error both pass networkResult.result; result codes
                        // other than these and the authentication error produce no callback.
                        if (networkResult.resultCode == NetworkResult.ResultCode.SUCESS) {
                            detailsListener.didGetActivityDetailsForActivity(networkResult.result, networkResult.resultCode, index);
                        } else if (networkResult.resultCode == NetworkResult.ResultCode.SERVER_ERROR) {
                            detailsListener.didGetActivityDetailsForActivity(networkResult.result, networkResult.resultCode, index);
                        }
                        else if (networkResult.resultCode == NetworkResult.ResultCode.AUTHENICATION_ERROR) {
                            // Clears the stored authentication, ignoring any exception so the
                            // listener is still called, in this case with the original activity.
                            try {
                                XertAuthHelper authHelper = new XertAuthHelper();
                                authHelper.deleteAuth();
                            } catch (Exception e) {

                            }
                            detailsListener.didGetActivityDetailsForActivity(activity, networkResult.resultCode, index);
                        }
                    }
                });
            }
        }
    }
}
