/*
 * Asks for confirmation before a ride is deleted. A click builds a message from the item's name, "
 * - ", its formatted date and a period. It hands that message to StringResources.showConfirmDialog
 * together with an ActivityAction in mode 1, the mode that removes the ride and reloads the
 * dashboard.
 */
package app.activities.list;

import android.content.Context;
import android.view.View;

import app.activities.data.ActivityItem;

import app.format.DateFormats;

import singleton.StringResources;

public final class DeleteActivityClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final ActivityItem activityItem;

    public DeleteActivityClickListener(DashboardFragment dashboardFragment, ActivityItem activityItem) {
        this.fragment = dashboardFragment;
        this.activityItem = activityItem;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment dashboardFragment = this.fragment;
        Context context = dashboardFragment.getContext();
        ActivityItem activityItem = this.activityItem;
        StringBuilder sb = new StringBuilder();
        sb.append(activityItem.name);
        sb.append(" - ");
        sb.append(DateFormats.formatDate(activityItem.timestamp));
        sb.append(".");
        StringResources.showConfirmDialog(context, "Permanently delete activity?", sb.toString(), new ActivityAction(activityItem, dashboardFragment, 1));
    }
}
