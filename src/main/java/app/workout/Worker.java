package app.workout;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;

import app.home.items.GroupItem;
import app.home.items.HomeItem;
import app.home.items.InfoItem;
import app.home.items.ParticipantsItem;
import app.home.items.RideItem;
import app.home.items.RouteItem;
import app.home.items.TripItem;
import app.home.items.WeatherItem;
import app.fragment.callbacks.ResponseHandler;
import app.home.ui.MultiCallback;
import app.realm.TaskResult;
import app.ride.data.ActivitySummary;
import app.ride.data.RealmMigration;
import app.session.Session;
import app.tracking.ActivityTracker;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.ui2.Utils;
import data.store.AttributeStore;
import data.store.ItemsListener;
import io.realm.Q_2;
import io.realm.s0_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import priorities.UploadPriority;
import R.MultiTypeHolder;
import transport.TransportContext;
import uploads.UploadQueue;

/**
 * One holder serving several jobs, chosen by the constructor: target, payload and extra mean
 * different things for each kind.
 * Kind 0 (no arguments) builds a TransportContext: payload the backend name, target the
 * UploadPriority, extra the extras bytes.
 * Kind 1 (a Session) describes a session for the home screens: payload the session, items the
 * rows of the home list, extra the same rows (the cards opened from it).
 * Kind 10 holds shared content: target the content Uri, payload its ClipDescription, extra the
 * link Uri.
 * Kind 22 (tasks, rows, dispatcher) loads, in the background and with the stored token, the
 * summaries of the listed rides (ResponseHandler kind 8 fills the rows and tells the dispatcher).
 * Kind 23 (auth client, path, callback) posts to the authorised path once the stored token is
 * read, and tells the callback whether the server accepted.
 * Other holders (the sun cache of NightModeMonitor, upload and list jobs) fill the fields as
 * their readers expect.
 */
public final class Worker implements Runnable, RealmMigration {
    public final int kind;
    public Object target;
    public Object payload;
    public Object extra;
    public Object items;

    public Worker() {
        this.kind = 0;
    }

    public Worker(Session session) {
        this.kind = 1;
        this.payload = session;
        ArrayList<HomeItem> rows = new ArrayList<>();
        if (session != null) {
            rows.add(new GroupItem(session, 1));
            rows.add(new TripItem(session));
            if (session.hasWorkout()) {
                rows.add(new RideItem(session));
            }
            if (session.hasRoute() || session.isOutdoor()) {
                rows.add(new RouteItem(session));
            }
            if (session.isOutdoor()) {
                rows.add(new WeatherItem(session));
            }
            if (session.isGroupSession()) {
                rows.add(new ParticipantsItem(session, session.getMembers()));
            }
            String description = session.getDescription();
            if (description != null && !description.isEmpty()) {
                rows.add(new InfoItem(session));
            }
        }
        this.items = rows;
        this.extra = rows;
    }

    public Worker(Uri uri, ClipDescription description, Uri linkUri, int kind) {
        this.kind = kind;
        this.target = uri;
        this.payload = description;
        this.extra = linkUri;
    }

    public Worker(Object target, Object payload, Object extra, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /** Kind 0. */
    public void setBackendName(String name) {
        if (name == null) {
            throw new NullPointerException("Null backendName");
        }
        this.payload = name;
    }

    /** Kind 0: the context; the backend name and priority must be set. */
    public TransportContext build() {
        if (this.payload == null || this.target == null) {
            throw new IllegalStateException("Missing required properties: backendName priority");
        }
        return new TransportContext((String) this.payload, (byte[]) this.extra, (UploadPriority) this.target);
    }

    /** Kind 1: the session's title, or its workout's name when it has none. */
    public String buildTitle() {
        Session session = (Session) this.payload;
        if (session == null) {
            return "";
        }
        String title = session.getTitle();
        if (title == null || title.isEmpty()) {
            title = session.getWorkoutName();
        }
        return title == null ? "" : title;
    }

    /**
     * Kind 1: time since the start while the session runs, time to the start before it, and the
     * planned duration otherwise.
     */
    public String getDurationText() {
        Session session = (Session) this.payload;
        if (session == null) {
            return "";
        }
        // Sessions give their start in seconds, as date.DateFormats.now() does.
        long now = date.DateFormats.now();
        if (session.hasStartTime() && (session.isInProgress() || session.isScheduled())) {
            return Utils.formatDuration(Math.abs(now - session.getStartDate()));
        }
        return Utils.formatDuration(session.getDuration());
    }

    /** An upload holder (target the UploadQueue, payload the item, extra the queue's runner): drops the item and runs the queue on. */
    public void detachAndRun() {
        ((UploadQueue) this.target).pending.remove(this.payload);
        ((Runnable) this.extra).run();
    }

    /**
     * A list holder (kind 14: target the AttributeStore, payload the context, extra the listener;
     * kind 15: payload the listener, extra the context): the downloaded items replace the stored
     * ones. Kind 15 downloads the last day only: its rides join the stored ones, which keep their
     * loaded summaries (a summary equals another of the same ride).
     */
    public void replaceItems(ArrayList list) {
        if (this.kind == 15) {
            ArrayList stored = new ArrayList(((AttributeStore) this.target).entries);
            for (Object item : list) {
                if (!stored.contains(item)) {
                    stored.add(item);
                }
            }
            list = stored;
        }
        ((AttributeStore) this.target).entries = list;
        syncAndNotify(1);
    }

    /**
     * A list holder: the stored items, merged with the tracked ones, go to the listener; a
     * dashboard listener is also told the status (1 loaded, 2 the login must be renewed).
     */
    public void syncAndNotify(int status) {
        AttributeStore store = (AttributeStore) this.target;
        Object listener = this.kind == 14 ? this.extra : this.payload;
        Context context = (Context) (this.kind == 14 ? this.payload : this.extra);
        AttributeStore.loadItems(context, store.entries = AttributeStore.mergeSorted(new ArrayList<>(store.entries), ActivityTracker.getTrackedItems()), (ItemsListener) listener);
        if (listener instanceof MultiTypeHolder) {
            ((MultiTypeHolder) listener).notifyRefresh(status);
        }
    }

    /** Kind 22: reads the stored token off the main thread, then asks for the summaries. */
    @Override
    public void run() {
        if (this.kind == 22) {
            AuthClient.withStoredKey(this);
        }
    }

    /**
     * Kind 22: GET oauth/activity?paths=p1,p2 for the rides whose summary is not loaded; the
     * dispatcher hears status 2 when no one is signed in.
     */
    private void requestSummaries(AuthToken token) {
        ArrayList rows = (ArrayList) this.payload;
        if (token == null || token.getAccessToken() == null) {
            ((app.home.ui.TaskDispatcher) this.extra).onResult(new TaskResult(2, rows));
            return;
        }
        StringBuilder paths = new StringBuilder();
        for (Object row : rows) {
            if (row instanceof ActivitySummary && ((ActivitySummary) row).uuid != null && !((ActivitySummary) row).deleted) {
                paths.append(paths.length() == 0 ? "" : ",").append(((ActivitySummary) row).uuid);
            }
        }
        Request request = new Request.Builder()
                .url(services.ServiceLocator.getInstance().authClient.buildUrl("oauth/activity") + "?paths=" + paths)
                .header("Authorization", "Bearer " + token.getAccessToken())
                .build();
        new g7.p_2(AuthClient.httpClient.newCall(request)).d(new ResponseHandler(8, this));
    }

    /** Kind 23: the stored token read; without one the callback gets false at once. */
    @Override
    public void onRealmResult(Q_2 realm, s0_2 object) {
        if (this.kind == 22) {
            requestSummaries((AuthToken) object);
            return;
        }
        final MultiCallback callback = (MultiCallback) this.extra;
        AuthToken token = (AuthToken) object;
        if (token == null || token.getAccessToken() == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }
        Request request = new Request.Builder()
                .url(((AuthClient) this.target).buildUrl((String) this.payload))
                .header("Authorization", "Bearer " + token.getAccessToken())
                .post(RequestBody.create(new byte[0], null))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(Boolean.FALSE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                callback.onResult(ok);
            }
        });
    }

    /**
     * Deletes a whole emoji (a replacement span) when the cursor sits at its end (backward delete)
     * or start (forward delete) and nothing is selected; true when it did.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean forward) {
        if (editable == null || !KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start == -1 || start != end) {
            return false;
        }
        for (ReplacementSpan span : editable.getSpans(start, end, ReplacementSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if ((forward && spanStart == start) || (!forward && spanEnd == start) || (spanStart < start && start < spanEnd)) {
                editable.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }
}
