/*
 * Represents one locally recorded activity as a feed item. It holds the activity's name, date,
 * Realm item and an integer status. UploadManager.localActivities fills these in from unsaved
 * Realm activities. statusText turns the status into a localized label and checks network
 * connectivity for pending uploads. onlyLocalItems tells whether a feed list holds nothing but
 * user-profile items and local activities.
 */
package com.velvono.common.upload;

import android.content.Context;

import com.velvono.common.feed.FeedItem;
import com.velvono.common.feed.LocalFeedItem;
import com.velvono.common.feed.UserProfileFeedItem;
import com.velvono.common.network.Network;
import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.pro.R;

import java.util.Date;
import java.util.List;

public class LocalActivity implements FeedItem, LocalFeedItem {
    public String name;
    public Date date;
    public RealmActivity.Item activity;

    /**
     * 0 means no label, 1 in progress, 2 finalized but not uploaded, 3 uploading.
     * UploadManager.localActivities assigns 1 or 2, or leaves it at 0.
     */
    public int status = 0;

    /**
     * An empty list gives true. The check stops at the first element that is neither a
     * UserProfileFeedItem nor a LocalActivity, and a null element counts as such.
     */
    public static boolean onlyLocalItems(List items) {
        for (Object item : items) {
            if (!(item instanceof UserProfileFeedItem || item instanceof LocalActivity)) {
                return false;
            }
        }
        return true;
    }

    public String statusText(Context context) {
        String statusString = "";
        switch (status) {
            case 3:
                statusString = context.getString(R.string.uploading);
                break;
            case 2:
                // A pending upload gets a different label while offline, because uploads then wait
                // for UploadManager's network check timer.
                if (Network.isConnected(context)) {
                    statusString = context.getString(R.string.uploadPending);
                } else {
                    statusString = context.getString(R.string.uploadPendingWaitingForNetwork);
                }
                break;
            case 1:
                statusString = context.getString(R.string.inProgress);
                break;
            // Status 0 and any value not listed above give an empty string.
            case 0:
            default:
                statusString = "";
                break;
        }
        return statusString;
    }

    public Date date() {
        return date;
    }

    @Override
    public String name() {
        return name;
    }
}
