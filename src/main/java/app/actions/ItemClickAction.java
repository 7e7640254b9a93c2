/*
 * Handles a tap on a home list row by opening the session details screen for the row's session,
 * with the session's id as the "sessionId" extra.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.session.ui.SessionDetailsActivity;

import app.home.RouteAdapter;
import app.home.items.HomeItem;

/** A tap on a home list row. Kind 21: the participants row opens the session's details. */
public final class ItemClickAction implements Runnable {
    public final RouteAdapter adapter;
    public final int kind;
    public final HomeItem item;

    public ItemClickAction(RouteAdapter adapter, int kind, HomeItem item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void run() {
        Context context = this.adapter.host.getContext();
        // Nothing opens when the adapter's host has no context or the row carries no session, so a
        // detached host or a non-session row is a no-op.
        if (context == null || this.item.session == null) {
            return;
        }
        Intent intent = new Intent(context, SessionDetailsActivity.class);
        intent.putExtra("sessionId", this.item.session.getSessionId());
        context.startActivity(intent);
    }
}
