/*
 * A multi-purpose callback whose behaviour is picked by a kind code, with target and data holding
 * the two objects that behaviour works on. Each interface method reads those fields and casts them
 * without checks. Several methods switch on kind, and the rest ignore it. So the kind must be
 * paired with target and data of the types its branch expects, or a ClassCastException is thrown.
 * The branches cover several areas: reading and deleting queued transport events, reading from
 * realms, menu and picker choices, the group-session list response, per-item upload status, and
 * opening a realtime socket subscription with its channels.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Trace;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.SaveRideActivity;
import com.velvono.xertebc.home.settings.ActivityOptionsActivity;
import com.velvono.xertebc.location.LocationService;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmQuery;

import java.io.IOException;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import app.analytics.AnalyticsEvent;
import app.async.WorkerTask;
import com.velvono.xertebc.home.HomeScreenActivity;
import app.components.ComponentSpec;
import app.components.InstanceProvider;
import app.components.version.VersionExtractor;
import app.components.version.VersionInfo;
import ui.datafield.SharedDispatcherHolder;
import app.editor.NameEntryFragment;
import app.explore.ExploreHelperBase;
import app.format.IntRanges;
import app.fragment.callbacks.HostActivity;
import app.fragment.callbacks.ResponseHandler;
import functional.Mapper;
import app.holder.RideHolder;
import app.home.DeferredAction;
import http.HttpClient;
import http.HttpRequest;
import app.http.HttpResponse;
import app.model.ListItem;
import app.ui.PickerValue;
import app.power.RideSession;
import app.prefs.PreferenceStore;
import app.realm.RealmFunction;
import app.realm.TaskResult;
import app.realtime.auth.SigninHandler;
import app.realtime.channel.ChannelRegistry;
import app.realtime.channel.ChannelState;
import app.metrics.MetricsBuilder;
import app.realtime.connection.ConnectTask;
import app.realtime.connection.SocketConnection;
import app.realtime.factory.ConnectionFactory;
import app.realtime.options.SocketOptions;
import app.realtime.state.SocketState;
import app.recording.display.RecordingDisplayConfig;
import app.results.ResultWrapper;
import app.ride.SessionHelper;
import app.ride.SessionListener;
import app.ride.data.ActivitySummary;
import app.ride.data.DistanceTracker;
import app.ride.data.RealmMigration;
import app.ride.data.RideSample;
import app.sensors.DeviceManager;
import app.sensors.SensorEntry;
import app.sensors.SensorServiceAction;
import app.sensors2.ControlMode;
import app.sensors2.DistanceSample;
import app.sensors2.Workout;
import app.session.DefaultSession;
import app.session.Session;
import app.session.SessionListCallback;
import app.session.SessionManager;
import app.session.SessionTask;
import app.session2.SessionRegistry;
import app.session2.SessionSlot;
import app.session2.SilentCallback;
import R.MultiTypeHolder;
import sharing.ShareMode;
import app.state.StateHolder;
import app.stats.sources.EventConsumer;
import app.support.ReleaseCallback;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import tasks.ActionRunnable;
import app.text.TextFormat;
import app.trainer.WorkoutPlan;
import app.trainer.WorkoutController;
import app.transport.EventRecord;
import app.transport.TransportContext;
import app.transport.builder.EventBuilder;
import metrics.DropReason;
import app.transport.priority.SessionPolicy;
import guard.EventSink;
import app.transport.store.MetadataEntry;
import app.transport.store.SqlEventStoreTx;
import app.transport.store.StoreLimits;
import persistence.StoreOperation;
import app.transport.store.StoredEvent;
import app.transport.upload.ItemStatusListener;
import app.transport.upload.Uploader;
import app.ui2.ClearCallback;
import app.ui2.FitFileCleanupTask;
import app.ui2.LoginCallback;
import app.ui3.AutoDimActivity;
import app.ui3.IntCallback;
import app.util2.AsyncJobs;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;
import http.ResultValue;
import app.values.ValueCallback;
import route.tracking.AppSettings;
import route.tracking.RouteCallback;
import route.tracking.TrackEventHandler;
import route.tracking.TrackState;
import singleton.StringResources;
import user.UserSession;

public final class TaskDispatcher
        implements IntCallback, SessionListener, InstanceProvider, EventSink, StoreOperation, RouteCallback,
        app.realm.ResultCallback, app.model.realm.ResultCallback, RealmMigration, ValueCallback,
        app.ui2.ResultCallback, io.realm.P_2, Mapper, ReleaseCallback, handlers.SummaryListCallback, callback.ResultCallback {

    /**
     * Fixes kind 5, so onSelected writes the chosen string from this array to the activity; the
     * DefaultSession argument is not stored.
     */
    public TaskDispatcher(ActivityOptionsActivity activityOptionsActivity, String[] stringArrays, DefaultSession defaultSession) {
        this.kind = 5;
        this.target = activityOptionsActivity;
        this.data = stringArrays;
    }

    /**
     * General form: kind chooses the branch in every switching method, so target and data must
     * have the types that branch casts them to.
     */
    public TaskDispatcher(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * Kind 13 for onResult(Object): data is the item list and target the listener that receives at
     * most one status call per item index.
     */
    public TaskDispatcher(ArrayList arrayList, ItemStatusListener listener) {
        this.kind = 13;
        this.data = arrayList;
        this.target = listener;
    }

    @Override
    public final void onRouteLoaded(String routeId, ArrayList latLngs, ArrayList altitudes) {
        SessionManager manager = (SessionManager) this.target;
        // getClass() throws NullPointerException right away when the target is null, before any
        // route work is done.
        manager.getClass();
        if (!latLngs.isEmpty()) {
            ArrayList locations = new ArrayList();
            for (int i = 0; i < latLngs.size(); i++) {
                double alt = 0.0;
                LatLng latLng = (LatLng) latLngs.get(i);
                // Altitudes are used only when both lists have the same length; otherwise every
                // point gets altitude 0.
                if (altitudes.size() == latLngs.size()) {
                    alt = (Double) altitudes.get(i);
                }
                locations.add(LocationService.XertLocation.create(latLng.latitude, latLng.longitude, alt));
            }
            TrackState callback = new TrackState();
            callback.index = 0;
            callback.distance = 0.0d;
            callback.running = new AtomicBoolean(false);
            callback.locations = locations;
            callback.listener = manager;
            // The distance already recorded decides the start point; zero or less, or a route of a
            // single point, leaves the index at 0.
            double totalDistance = DistanceTracker.getInstance().distanceStore.value;
            if (totalDistance > 0.0d && locations.size() > 1) {
                if (callback.index + 1 == locations.size() - 1) {
                    callback.index = 0;
                }
                Location location = (Location) locations.get(callback.index);
                Location location2 = (Location) locations.get(callback.index + 1);
                double dist = 0.0d;
                // advance along the route until the already covered distance is reached, wrapping at the end
                while (dist < totalDistance) {
                    if (callback.index + 1 >= locations.size()) {
                        break;
                    }
                    dist += location.distanceTo(location2);
                    callback.index++;
                    // Reaching the last point wraps back to 0, so the route loops. On a 4-point
                    // route with 100 m segments and 250 m covered, dist runs 100, 200, 300 while
                    // index goes 1, 2, then 3 wraps to 0, so tracking resumes at the start.
                    if (callback.index == locations.size() - 1) {
                        callback.index = 0;
                    }
                    location = (Location) locations.get(callback.index);
                    location2 = (Location) locations.get(callback.index + 1);
                }
            }
            // The tracking handler is submitted to DistanceSample.POOL with this state, and the
            // submission result is kept in the task's p field.
            J1_2 task = new J1_2(24, false);
            task.q = null;
            task.p = DistanceSample.POOL.submit(new TrackEventHandler(task, 0, callback));
            callback.callback = task;
            manager.updater = callback;
            // The running flag is raised only after the task and the manager's updater are both in
            // place.
            callback.running.set(true);
        }
        // data may be null, in which case no follow-up action runs.
        ActionRunnable action = (ActionRunnable) this.data;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 9: {
                SQLiteDatabase db = (SQLiteDatabase) obj;
                SqlEventStoreTx tx = (SqlEventStoreTx) this.target;
                StoreLimits limits = tx.limits;
                int maxEvents = limits.maxEvents;
                TransportContext context = (TransportContext) this.data;
                final ArrayList list = tx.loadEvents(db, context, maxEvents);
                // Fills the remaining room from every other policy in enum order and stops once
                // the list is full. For example, maxEvents 100 with 60 events loaded for the
                // context's own policy asks the next policy for 40.
                for (SessionPolicy policy : SessionPolicy.values()) {
                    if (policy != context.policy) {
                        int missing = limits.maxEvents - list.size();
                        if (missing <= 0) {
                            break;
                        }
                        list.addAll(tx.loadEvents(db, context.withPolicy(policy), missing));
                    }
                }
                final HashMap hashMap = new HashMap();
                // The ids go into the selection as literal numbers joined by commas; events with
                // ids 4, 7 and 9 give "event_id IN (4,7,9)".
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i = 0; i < list.size(); i++) {
                    sb.append(((StoredEvent) list.get(i)).id);
                    if (i < list.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                Cursor query = db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    while (query.moveToNext()) {
                        long eventId = query.getLong(0);
                        // Metadata rows are grouped into one set per event id, created on the
                        // first row for that id.
                        Set set = (Set) hashMap.get(eventId);
                        if (set == null) {
                            set = new HashSet();
                            hashMap.put(eventId, set);
                        }
                        set.add(new MetadataEntry(query.getString(1), query.getString(2)));
                    }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    query.close();
                }
                // Events with no metadata rows stay as loaded. The others are replaced in place by
                // a rebuilt event with the same id and context, carrying each of their name/value
                // pairs.
                ListIterator listIterator = list.listIterator();
                while (listIterator.hasNext()) {
                    StoredEvent storedEvent = (StoredEvent) listIterator.next();
                    if (hashMap.containsKey(storedEvent.id)) {
                        EventBuilder builder = storedEvent.event.toBuilder();
                        long eventId2 = storedEvent.id;
                        for (MetadataEntry pair : (Set<MetadataEntry>) hashMap.get(eventId2)) {
                            builder.addMetadata(pair.name, pair.value);
                        }
                        EventRecord newEvent = builder.build();
                        StoredEvent storedEvent2 = new StoredEvent(eventId2, storedEvent.context, newEvent);
                        listIterator.set(storedEvent2);
                    }
                }
                return list;
            }
            default: {
                Workout workout = (Workout) obj;
                return ResultWrapper.wrap(((io.realm.A0_2) this.target).o((MainService) this.data, workout));
            }
        }
    }

    @Override
    public final void onResult(ResponseHandler writer) {
        switch (this.kind) {
            case 14: {
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.target;
                ShareMode shareMode = (ShareMode) this.data;
                multiTypeHolder.target = shareMode;
                writer.putString(shareMode.name(), "shareLocation");
                return;
            }
            default: {
                String bitmapToBase64 = ExploreHelperBase.toBase64(((SensorEntry) this.data).device);
                writer.putString((String) this.target, bitmapToBase64);
                return;
            }
        }
    }

    @Override
    public final void onResult2(app.sync2.TaskDispatcher taskDispatcher) {
        io.realm.g0_2 config = RideSession.openRealm((String) this.target);
        RideSample speedItem = null;
        io.realm.Q_2 realm;
        if (config == null) {
            realm = null;
        } else {
            // With no config there is no realm to open, so the query is skipped and the speed
            // falls back to -1.
            realm = io.realm.Q_2.N(config);
        }
        double speed;
        try {
            if (realm != null) {
                RealmQuery realmQuery = realm.R(RideSample.class);
                realmQuery.c("key", "session");
                RideSample found = (RideSample) realmQuery.e();
                if (found != null) {
                    // The sample's speed is read while the realm is still open, before either
                    // close call below.
                    speedItem = (RideSample) realm.F(found);
                }
            }
            speed = speedItem != null ? speedItem.getSpeed() : -1.0d;
        } catch (Throwable th) {
            if (realm != null) {
                try {
                    realm.close();
                } catch (Throwable th3) {
                    th.addSuppressed(th3);
                }
            }
            throw th;
        }
        if (realm != null) {
            realm.close();
        }
        String text = IntRanges.formatSpeed(UserSession.getInstance(), speed);
        ((StringBuilder) this.data).append(text);
    }

    @Override
    public final void forward(ResultValue resultValue) {
        ((ValueCallback) this.target).forward(resultValue);
        ((ValueCallback) this.data).forward(resultValue);
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 7: {
                SqlEventStoreTx tx = (SqlEventStoreTx) ((Uploader) this.target).store;
                tx.getClass();
                Iterable iterable = (Iterable) this.data;
                // An empty id collection skips building and running the DELETE entirely.
                if (iterable.iterator().hasNext()) {
                    String asQuery = "DELETE FROM events WHERE _id in " + SqlEventStoreTx.inClause(iterable);
                    android.database.sqlite.SQLiteStatement statement = tx.getDb().compileStatement(asQuery);
                    try {
                        statement.execute();
                    } finally {
                        // The compiled statement is closed even when execution throws.
                        statement.close();
                    }
                }
                return null;
            }
            default: {
                Uploader data = (Uploader) this.target;
                data.getClass();
                Iterator it = ((HashMap) this.data).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    ((SqlEventStoreTx) data.metrics).recordDrop((long) ((Integer) entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public final void release() {
        ((StateHolder) this.target).detach();
        ((WorkerTask) this.data).run();
    }

    @Override
    public final Object provide(RecordingDisplayConfig container) {
        switch (this.kind) {
            case 6: {
                Context context = (Context) container.a(Context.class);
                String version = ((VersionExtractor) this.data).extract(context);
                return new VersionInfo((String) this.target, version);
            }
            default: {
                String str = (String) this.target;
                ComponentSpec spec = (ComponentSpec) this.data;
                try {
                    Trace.beginSection(str);
                    return spec.factory.provide(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public final void onRealmResult(io.realm.Q_2 realm) {
        Object result = ((RealmFunction) this.data).onResult(realm);
        ((AtomicReference) this.target).set(result);
    }

    @Override
    public final void onSessionChanged(WorkoutPlan event) {
        switch (this.kind) {
            case 2: {
                if (event != null) {
                    app.ui2.SessionManager.applyStartTime((Session) this.target, event);
                    RideHolder mCallback = RideHolder.getInstance();
                    mCallback.setActivity(event);
                    SessionHelper.getInstance().start();
                }
                ((NumberFormats) this.data).run();
                return;
            }
            default: {
                if (event != null) {
                    Session session = (Session) this.target;
                    if (session.isInProgress()) {
                        app.ui2.SessionManager.applyStartTime(session, event);
                    }
                    RideHolder mCallback2 = RideHolder.getInstance();
                    mCallback2.setActivity(event);
                    SessionHelper.getInstance().start();
                }
                Runnable runnable2 = (Runnable) this.data;
                if (runnable2 != null) {
                    runnable2.run();
                }
                return;
            }
        }
    }

    /**
     * Every step runs under the lock on `activityRunning`: the activity timers stop, the flag is
     * cleared, and the jobs are queued. The "fitFile" job is queued only when a current session
     * exists.
     */
    public final void startSync(XertApp element) {
        app.ui2.SessionManager manager = (app.ui2.SessionManager) this.target;
        Runnable callback = (Runnable) this.data;
        manager.getClass();
        // The sync task pairs the manager with the callback in data and is handed to the
        // dispatcher created below for the app's activity tag.
        io.realm.mongodb.sync.j_2 task = new io.realm.mongodb.sync.j_2(manager, 19, callback);
        synchronized (element.activityRunning) {
            app.sync2.TaskDispatcher taskCallback = new app.sync2.TaskDispatcher(element.getActivityTag(), 12, task);
            AsyncJobs asyncJobs = new AsyncJobs(taskCallback);
            MainService mainService = MainService.getInstance();
            mainService.stopActivityTimers();
            // A fresh holder is posted to the shared pool before the running flag is cleared.
            SharedDispatcherHolder.sharedPool.post(new SharedDispatcherHolder());
            element.activityRunning.set(false);
            asyncJobs.submit("shiftController", new FitFileCleanupTask(element, asyncJobs, 1));
            if (element.currentSession != null) {
                asyncJobs.submit("fitFile", new FitFileCleanupTask(element, asyncJobs, 0));
            }
            asyncJobs.submit("activityData", new io.realm.N_2(11, asyncJobs));
        }
    }

    public final void handleRideResponse(JSONObject json, boolean success) {
        // On success it parses the sessions, makes the next one current, and for a pinned session
        // with an active one resets the end timer. Every path ends by posting a BackgroundTask of
        // kind 5 with a session list to the main thread.
        SessionManager manager = (SessionManager) this.target;
        manager.getClass();
        SessionListCallback callback = (SessionListCallback) this.data;
        if (success) {
            try {
                manager.sessions = SessionManager.parseSessions(json);
                Session session = manager.getNextSession();
                manager.setCurrentSession(session);
                if (session.isPinned()) {
                    Session activeSession = manager.findActiveSession();
                    if (activeSession != null) {
                        ScheduledTimer timer = manager.endTimer;
                        // Any earlier timer is cancelled before a new one may be scheduled, so at
                        // most one is pending.
                        if (timer != null) {
                            timer.cancel();
                            manager.endTimer = null;
                        }
                        if (activeSession.isCompleted()) {
                            // The timer is set 1800 seconds before the active session starts. A
                            // start 3600 s away gives 1800, scheduled as 1,800,000 ms; a start
                            // 1800 s away or sooner schedules nothing.
                            long timeUntilStart = activeSession.getTimeUntilStart() - 1800L;
                            if (timeUntilStart > 0) {
                                manager.endTimer = ScheduledTimer.startOnce(new SessionTask(manager, 1), timeUntilStart * 1000);
                            }
                        }
                    }
                }
                ArrayList sessions = manager.sessions;
                PermissionHelper.runOnMainThread(new BackgroundTask(manager, callback, sessions, 5));
            } catch (Exception e) {
                ArrayList sessions2 = new ArrayList();
                PermissionHelper.runOnMainThread(new BackgroundTask(manager, callback, sessions2, 5));
            }
        } else {
            // A failed request clears the sessions first, so the next session is chosen from an
            // empty list.
            manager.sessions = new ArrayList();
            manager.setCurrentSession(manager.getNextSession());
            ArrayList sessions3 = manager.sessions;
            PermissionHelper.runOnMainThread(new BackgroundTask(manager, callback, sessions3, 5));
        }
    }

    @Override
    public final void onSelected(int choice) {
        Object obj = this.target;
        Object options = this.data;
        switch (this.kind) {
            case 0: {
                String str = (String) ((ArrayList) options).get(choice);
                MultiTask task = (MultiTask) obj;
                androidx.fragment.app.b_2 fragment = (SensorListFragment) task.target;
                fragment.getClass();
                boolean equals = "forget".equals(str);
                BackgroundTask callback = (BackgroundTask) task.extra;
                // "forget" and "disconnect" both run the same BackgroundTask taken from the task's
                // extra, then return.
                if (equals) {
                    callback.run();
                    return;
                } else if ("disconnect".equals(str)) {
                    callback.run();
                    return;
                }
                boolean rename = "rename".equals(str);
                SensorEntry entry = (SensorEntry) task.context;
                if (rename) {
                    NameEntryFragment entryFragment = new NameEntryFragment();
                    entryFragment.profile = entry;
                    // The name editor gets a new dispatcher of kind 1 holding the fragment and the
                    // entry as its presenter.
                    entryFragment.presenter = new TaskDispatcher(fragment, 1, entry);
                    ((AutoDimActivity) fragment.getActivity()).pushFragment(entryFragment);
                } else if ("reconnect".equals(str)) {
                    DeviceManager instance = DeviceManager.getInstance();
                    instance.getClass();
                    instance.dispatch(new SensorServiceAction(entry));
                } else if ("calibrate".equals(str)) {
                    View view = fragment.V;
                    // Calibration sends a CalibrationCallback bound to the entry's device record
                    // and the fragment's view, whose setResistance shows the value in a snackbar
                    // on that view.
                    ControlMode.MODE_CODEC.send(new CalibrationCallback(entry.device, view));
                }
                return;
            }
            case 3: {
                HomeScreenFragment homeFragment = (HomeScreenFragment) obj;
                int value = ((PickerValue) ((ArrayList) options).get(choice)).value;
                // Picker value 4 saves the ride, 6 stops the session helper and clears the current
                // ride, and 7 does the same and also leaves the current session when it is
                // unpinned and in progress; any other value does nothing.
                if (value != 4) {
                    if (value != 6) {
                        if (value != 7) {
                            return;
                        }
                        SessionHelper.getInstance().getClass();
                        SessionHelper.stop();
                        RideHolder.getInstance().current = null;
                        Session session = SessionManager.getInstance().getCurrentSession();
                        if (session.isPinned() || !session.isInProgress()) {
                            return;
                        }
                        SessionManager.getInstance().leaveSession(session);
                        return;
                    }
                    SessionHelper.getInstance().getClass();
                    SessionHelper.stop();
                    RideHolder.getInstance().current = null;
                    return;
                }
                // Save Ride Data
                androidx.fragment.app.b_2 parent = homeFragment.sessionListener;
                parent.getClass();
                app.ui2.SessionManager manager = app.ui2.SessionManager.getInstance();
                HostActivity activity = (HostActivity) parent.getActivity();
                manager.getClass();
                XertApp.withApp(activity, new LoginCallback(manager, false, null));
                HomeScreenActivity mActivity = homeFragment.sessionListener.homeScreen;
                mActivity.getClass();
                // The save screen is started for a result with request code 10001, after the login
                // callback has been queued for the host activity.
                mActivity.startActivityForResult(new Intent(mActivity, SaveRideActivity.class), 10001);
                return;
            }
            case 5: {
                ActivityOptionsActivity activity = (ActivityOptionsActivity) obj;
                String[] selected = (String[]) options;
                String answer = selected[choice];
                // The chosen string is stored as a settings event and then shown in the binding's
                // owner text view.
                AppSettings.getInstance().updateSettings(new AnalyticsEvent(answer, 2), null);
                ((TextView) activity.binding.owner).setText(answer);
                return;
            }
            default:
                // Choice 0 runs the action in target and choice 1 the one in data; any other
                // choice does nothing.
                if (choice == 0) {
                    ((DeferredAction) obj).run();
                } else if (choice == 1) {
                    ((DeferredAction) options).run();
                }
                return;
        }
    }

    @Override
    public final void onResult(Object value) {
        switch (this.kind) {
            case 11:
                // The group-session answer of SessionManager.fetchSessions (null when it failed).
                handleRideResponse((JSONObject) value, value != null && ((JSONObject) value).optBoolean("success"));
                return;
            case 13: {
                TaskResult result = (TaskResult) value;
                // Each index gets at most one status call. Non-summary and deleted items report
                // status 1 with no item. Summaries with version 1 or 3 report the result code.
                // Other versions report only when the code is 2, after an auth refresh is
                // scheduled, so code 0 with version 2 reports nothing.
                for (int i = 0; i < ((ArrayList) this.data).size(); i++) {
                    ListItem max = (ListItem) ((ArrayList) this.data).get(i);
                    boolean isSummary = max instanceof ActivitySummary;
                    ItemStatusListener datastoreListener = (ItemStatusListener) this.target;
                    if (!isSummary) {
                        datastoreListener.onItemStatus(null, 1, i);
                    } else {
                        ActivitySummary modal = (ActivitySummary) max;
                        if (modal.deleted) {
                            datastoreListener.onItemStatus(null, 1, i);
                        } else {
                            int status = modal.version;
                            if (status == 1) {
                                datastoreListener.onItemStatus(modal, result.code, i);
                            } else if (status == 3) {
                                datastoreListener.onItemStatus(modal, result.code, i);
                            } else if (result.code == 2) {
                                try {
                                    new AuthClient();
                                    AuthClient.scheduleRefresh();
                                } catch (Exception e) {
                                    // a failed refresh still reports the item
                                }
                                datastoreListener.onItemStatus(modal, result.code, i);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // The default kind queues an "end" job on the AsyncJobs in data and starts a
                // session for the app's activity tag. It then cancels the running workout with a
                // ClearCallback, or runs that callback directly when there is no workout
                // controller, so the callback runs on both paths.
                MainService mainService = (MainService) value;
                RideAppLink ride = (RideAppLink) this.target;
                AsyncJobs asyncJobs = (AsyncJobs) this.data;
                asyncJobs.submit("end", new io.realm.mongodb.sync.j_2(mainService, 20, asyncJobs));
                app.sync2.TaskDispatcher taskCallback = mainService.dispatcher;
                taskCallback.startSession(mainService, ((XertApp) ride.hostApp).getActivityTag());
                ClearCallback clearCallback = new ClearCallback(asyncJobs, 1);
                RideSession rideSession = (RideSession) taskCallback.target;
                WorkoutController workouts = rideSession.workoutController;
                if (workouts != null) {
                    workouts.cancelWorkout(clearCallback);
                } else {
                    clearCallback.run();
                }
                return;
            }
        }
    }

    @Override
    public final void q(io.realm.Q_2 realm, io.realm.s0_2 result) {
        switch (this.kind) {
            case 17: {
                String request = (String) this.target;
                AtomicReference resultCallback = (AtomicReference) this.data;
                AuthToken token = (AuthToken) result;
                if (token != null) {
                    try {
                        HttpClient httpClient = AuthClient.httpClient;
                        UserSession userSession = UserSession.getInstance();
                        RecordingDisplayConfig urlBuilder = new RecordingDisplayConfig(5);
                        userSession.addUserHeaders(urlBuilder);
                        urlBuilder.setBaseUrl(request);
                        urlBuilder.putValue("Authorization", "Bearer " + token.getAccessToken());
                        urlBuilder.doGet();
                        HttpResponse httpResponse = httpClient.newCall(new HttpRequest(urlBuilder)).execute();
                        try {
                            // Parse the output (JSON)
                            String json = httpResponse.body.text();
                            resultCallback.set(AuthClient.parseJson(json));
                        } finally {
                            // The response is closed whether or not reading and parsing the body
                            // succeed.
                            httpResponse.close();
                        }
                    } catch (IOException ioe) {
                        // a failed request leaves the reference unset
                    }
                }
                return;
            }
            default: {
                AuthToken token = (AuthToken) result;
                AuthClient authClient = (AuthClient) this.target;
                authClient.getClass();
                // A null token becomes an empty string, which the blank check rejects before any
                // subscription work.
                String accessToken = token != null ? token.getAccessToken() : "";
                if (!StringResources.isBlank(accessToken)) {
                    SessionRegistry instance = SessionRegistry.getInstance();
                    authClient.buildUrl("oauth/pusher");
                    String pusherId = (String) this.data;
                    // The same id as the current one keeps the existing subscription, so repeated
                    // calls do not reconnect.
                    if (!pusherId.equals(instance.sessionId)) {
                        instance.unsubscribe();
                        instance.sessionId = pusherId;
                        SocketOptions pusherOptions = new SocketOptions();
                        pusherOptions.host = "ws.pusherapp.com";
                        pusherOptions.proxy = Proxy.NO_PROXY;
                        // The reconnect attempt limit of 6 and gap of 30 are passed unchanged to
                        // the socket connection.
                        pusherOptions.maxReconnectAttempts = 6;
                        pusherOptions.maxReconnectGap = 30;
                        // The host is assigned a second time; this later value is the one built
                        // into the URL below.
                        pusherOptions.host = "ws-mt1.pusher.com";
                        ConnectionFactory pusher = new ConnectionFactory();
                        MetricsBuilder sessionActionState = new MetricsBuilder();
                        sessionActionState.factory = pusher;
                        EventConsumer channelEventListener = new EventConsumer(1, sessionActionState);
                        SocketConnection connection;
                        // Creation runs under the factory's lock and only when it holds no
                        // connection yet, so the factory keeps a single connection.
                        synchronized (pusher) {
                            if (pusher.connection == null) {
                                try {
                                    String localPusherURI = TextFormat.concat("wss://", pusherOptions.host, ":443/app/PUSHER_APP_KEY",
                                            SocketOptions.URL_SUFFIX);
                                    pusher.connection = new SocketConnection(localPusherURI, pusherOptions.maxReconnectAttempts, pusherOptions.maxReconnectGap, pusherOptions.proxy, channelEventListener, pusher);
                                } catch (URISyntaxException localPusherURISyntaxException) {
                                    // A malformed URI is rethrown as an IllegalArgumentException
                                    // with the parse error attached.
                                    throw new IllegalArgumentException("Failed to initialise connection", localPusherURISyntaxException);
                                }
                            }
                            connection = pusher.connection;
                        }
                        sessionActionState.connection = connection;
                        ChannelRegistry channelManager = pusher.channelRegistry();
                        sessionActionState.channels = channelManager;
                        sessionActionState.signinHandler = new SigninHandler(connection, pusher);
                        if (connection == null) {
                            channelManager.getClass();
                            throw new IllegalArgumentException("Cannot construct ChannelManager with a null connection");
                        }
                        // Moves the registry's CONNECTED listener from any earlier connection to
                        // the new one, so only the new connection notifies it.
                        SocketConnection previousConnection = channelManager.connection;
                        SocketState state = SocketState.CONNECTED;
                        if (previousConnection != null) {
                            ((Set) previousConnection.listeners.get(state)).remove(channelManager);
                        }
                        channelManager.connection = connection;
                        ((Set) connection.listeners.get(state)).add(channelManager);
                        instance.subscription = sessionActionState;
                        SilentCallback stateChangeListener = new SilentCallback();
                        SocketState[] states = {SocketState.ALL};
                        SocketState state2 = states[0];
                        SocketConnection connection2 = (SocketConnection) sessionActionState.connection;
                        ((Set) connection2.listeners.get(state2)).add(stateChangeListener);
                        // Both listeners are registered before the connect task is queued on the
                        // connection's executor.
                        ConnectTask connectTask = new ConnectTask(connection2, 0);
                        connection2.executor.execute(connectTask);
                        MetricsBuilder subscription = instance.subscription;
                        String[] channelNames3 = new String[]{};
                        ChannelState sessionsChannel = new ChannelState("all_sessions", (ConnectionFactory) subscription.factory);
                        ((ChannelRegistry) subscription.channels).subscribe(sessionsChannel, channelNames3);
                        // Each channel is subscribed with no extra channel names, then its event
                        // is bound to a SessionSlot of the registry: 0 for sessions and 1 for
                        // notifications.
                        sessionsChannel.bind("sessions", new SessionSlot(instance, 0));
                        MetricsBuilder subscription2 = instance.subscription;
                        String[] channelNames4 = new String[]{};
                        ChannelState notificationsChannel = new ChannelState("notifications", (ConnectionFactory) subscription2.factory);
                        ((ChannelRegistry) subscription2.channels).subscribe(notificationsChannel, channelNames4);
                        notificationsChannel.bind("notifications", new SessionSlot(instance, 1));
                    }
                }
                return;
            }
        }
    }

    /**
     * Branch selector read by the switching methods; it cannot change after construction.
     */
    public final int kind;
    /**
     * First payload; its type depends on kind and the method called.
     */
    public final Object target;
    /**
     * Second payload; its type depends on kind, and some branches accept null here.
     */
    public final Object data;
}
