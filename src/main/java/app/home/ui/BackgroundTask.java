/*
 * Bundles one deferred job into a Runnable: taskId picks one of 21 branches in run(), for ids 0 to
 * 19 plus a default for every other id. The three untyped slots, target, payload and extra, carry
 * that branch's receiver and arguments, and the branch casts them back to concrete types. Branches
 * connect sensors, refresh metric and weather views, fan session results out to callbacks and
 * listeners, hand workers to AuthClient, bind home-list rows, zip and share exported files, and
 * remove connected devices. All four fields are final, so an instance repeats the same job with
 * the same objects each time it runs. The second constructor fixes the id at 19 for device
 * removal.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.home.MeasurementConfigurationActivity;
import com.google.android.gms.internal.measurement.J1_2;

import io.realm.internal.android.AndroidRealmNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ride.holder.RideHolder;

import app.sensors2.ConfigurationTask;
import app.sensors2.DataSource;
import app.sensors2.DeviceEntry;
import app.sensors2.DeviceManager;
import app.sensors2.FixedDevice;
import app.sensors2.GpsLocationSource;
import app.sensors.ConnectSensorTask;
import app.sensors.SensorEntry;
import app.fitness.ui.BaseCell;
import app.fitness.ui.CellListener;
import app.fitness.ui.MetricCell2;
import app.fitness.ui.MetricGridFragment;
import app.fitness.ui.ProgressTask;
import app.fitness.ui.WidgetCell;
import app.metric.EntryList;
import app.metric.MetricKey;
import weather.model.DataField;
import weather.result.WeatherResult;
import app.session.Session;
import app.session.SessionChange;
import app.session.SessionChangeListener;
import app.session.SessionListCallback;
import app.session.SessionManager;
import app.home.TwoLineHolder;
import app.home.RouteHolder;
import app.home.TripHolder;
import app.home.items.HomeItem;
import app.home.items.RideItem;
import app.home.items.RouteItem;
import app.home.items.TripItem;
import app.ui2.ActionRunnable;
import app.ui2.AboutFragment;
import app.ui2.RealmConfigHolder;
import app.ui2.Utils;
import app.util2.AsyncJobs;
import app.util2.PermissionHelper;
import app.ride.LoadCallback;
import app.ride.ResultCallback;
import app.trainer.WorkoutPlan;
import app.ui3.ItemAdapter;
import app.ui3.ListItem;
import singleton.StringResources;
import app.sync.SyncRequest;
import app.sync2.AuthClient;
import scheduling.DelayedTask;
import data.store.AttributeStore;
import services.ServiceLocator;
import logging.Logger2;
import sinks.DataSink;
import events.BatteryEventTask;
import R.MultiTypeHolder;
import util.StringBuilderUtils;
import requests.KeyRequest;
import app.workout.Worker;
import u0.V;

/**
 * Holds no state beyond its four final fields, so the same instance can be posted or run again and
 * will repeat the same job with the same objects.
 */
public final class BackgroundTask implements Runnable {
    /**
     * The three Object slots have no fixed meaning: run() casts them according to taskId, so a
     * slot holding the wrong type for the chosen id fails with ClassCastException when run, not
     * when constructed.
     */
    public final Object extra;
    public final Object payload;
    public final Object target;
    /**
     * Ids 0 to 19 select a named case; any other value, including a negative one, runs the default
     * device-removal branch.
     */
    public final int taskId;

    /**
     * Argument order differs from field order: target, payload, extra, then the id. Nothing is
     * checked here, so mistakes only surface in run().
     */
    public BackgroundTask(Object target, Object payload, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // Opens the Realm asynchronously and starts its sync session.
    private void openSyncRealm() {
        // The log database's holder (MultiCallback kind 23) keeps its configuration in target.
        app.ui2.MultiCallback configHolder = (app.ui2.MultiCallback) this.target;
        // Payload and extra are wrapped together in AsyncJobs, which is handed to the creation
        // task below.
        SyncRequest syncRequest = (SyncRequest) this.payload;
        results.ResultCallback resultCallback = (results.ResultCallback) this.extra;
        io.realm.g0_2 configuration = (io.realm.g0_2) configHolder.target;
        AsyncJobs asyncJobs = new AsyncJobs(syncRequest, resultCallback);
        // The check comes after the casts and the AsyncJobs construction, so a missing
        // configuration throws before anything is locked, submitted or started.
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // The lock object is looked up from the configuration's c field. Submitting the creation
        // task and creating the native sync session share one synchronized block, so other code
        // locking on the same object cannot run between them.
        synchronized (io.realm.d0_2.d(configuration.c, true)) {
            G3.c_2 capabilities = new G3.c_2();
            capabilities.c("Realm instances cannot be loaded asynchronously on a non-looper thread.");
            io.realm.Y createTask = new io.realm.Y(new AndroidRealmNotifier(null, capabilities), configuration, asyncJobs);
            ThreadPoolExecutor threadPoolExecutor = io.realm.e_2.v;
            // getClass() works as a null check: a null executor throws NullPointerException here
            // rather than inside submit. The same idiom guards receivers in several cases of
            // run().
            threadPoolExecutor.getClass();
            // The returned Future is kept in createTask.u. The work itself runs on the pool, so
            // this method returns before that work completes.
            createTask.u = threadPoolExecutor.submit(new O2.p_2(1, createTask));
            // Still inside the lock and right after the submit, so the sync session is requested
            // while the asynchronous work may still be pending.
            io.realm.internal.m_2.getSyncFacadeIfPossible().createNativeSyncSession(configuration);
        }
    }

    @Override
    public final void run() {
        StringBuilder sb;
        String workoutName;
        int id = this.taskId;
        // Only case 13 reads taskKind, which passes 8 as the ContextTask kind.
        int taskKind = 8;
        // fixFlag and gpsActive are used only by case 10. fixFlag starts at 1 and is cleared when
        // no fix is available; gpsActive starts at 0 and is set when the location source has
        // started.
        int fixFlag = 1;
        int gpsActive = 0;
        // The task id selects which deferred job runs.
        switch (id) {
            // Connecting is handed to the sensor manager's dispatch as a ConnectSensorTask. A
            // FragmentRefreshTask for this fragment is passed in along with the entry and the data
            // source from extra.
            case 0:
                SensorListFragment sensorListFragment = (SensorListFragment) this.target;
                sensorListFragment.getClass();
                app.sensors.DeviceManager sensorManager = app.sensors.DeviceManager.getInstance();
                FragmentRefreshTask durationMetric = new FragmentRefreshTask(sensorListFragment, 1);
                SensorEntry sensorEntry = (SensorEntry) this.payload;
                sensorManager.getClass();
                Object extraObject = this.extra;
                DataSource dataSource = (DataSource) extraObject;
                sensorManager.dispatch(new ConnectSensorTask(sensorManager, sensorEntry, dataSource, durationMetric, false));
                // Runs straight after dispatch without waiting for the connect task, so the list
                // reflects the request at once.
                sensorListFragment.refreshList();
                return;
            // Updates the activity's title and subtitle from the field, then notifies the field's
            // listeners, then refreshes the grid in extra, so the grid redraws only after
            // listeners have seen the change.
            case 1:
                MeasurementConfigurationActivity activity = (MeasurementConfigurationActivity) this.target;
                ui.datafield.DataField field = (ui.datafield.DataField) this.payload;
                activity.bindTitle(field);
                activity.bindSubtitle(field);
                field.notifyListeners();
                ((MetricGridFragment) this.extra).refreshCells();
                return;
            case 2:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                View view = weatherFragment.V;
                // Once the fragment's view V is null, nothing is done at all, so a result arriving
                // after the view is gone is dropped.
                if (view != null) {
                    DataField weatherData = (DataField) this.payload;
                    // For a WeatherResult only its status is used. The loading state is switched
                    // on and left on, and only status 1 or 2 with location permission sets a
                    // message; any other status, or no permission, returns without touching the
                    // text.
                    if (weatherData instanceof WeatherResult) {
                        WeatherResult forecastResult = (WeatherResult) weatherData;
                        StringResources.showLoading(weatherFragment.weatherContainer, null, true);
                        if (PermissionHelper.hasLocationPermission(weatherFragment.getActivity())) {
                            int status = forecastResult.status;
                            if (status != 1) {
                                if (status == 2) {
                                    weatherFragment.weatherText.setText(weatherFragment.getString(2131952369));
                                    return;
                                }
                                return;
                            }
                            weatherFragment.weatherText.setText(weatherFragment.getString(2131952368));
                            return;
                        }
                        return;
                    }
                    else if (weatherData != null) {
                        // For plain data the value text is filled from payload. The icon comes
                        // from extra, not payload, and HideImageSupplier hides the image when
                        // getIconResource yields nothing to map.
                        TextView textView = (TextView) view.findViewById(2131363090);
                        if (textView != null) {
                            textView.setText(weatherData.toDisplayString());
                            ImageView imgView = (ImageView) weatherFragment.V.findViewById(2131363089);
                            if (imgView != null) {
                                ((DataField) this.extra).getIconResource().map(new ImageViewFunction(imgView, 0)).orElseGet(new HideImageSupplier(imgView, 0));
                            }
                        }
                        TextView timeView = (TextView) weatherFragment.V.findViewById(2131363097);
                        if (timeView != null) {
                            // The time row is made visible only for a non-null, non-empty
                            // formatted time and set to GONE otherwise, so a stale time is never
                            // left beside new data.
                            View linearLayout = weatherFragment.V.findViewById(2131363093);
                            String formattedTime = weatherData.formatDateTime();
                            if (formattedTime != null && !formattedTime.isEmpty()) {
                                linearLayout.setVisibility(View.VISIBLE);
                                timeView.setText(formattedTime);
                            }
                            else {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Also reached for a null payload, which skips every display update but still
                    // clears the loading state and rebinds the fields.
                    StringResources.showLoading(weatherFragment.weatherContainer, null, false);
                    EntryList entryList = weatherFragment.entryList;
                    if (entryList != null && weatherFragment.weatherContainer != null) {
                        // Each key in the entry list is looked up through MainService and rebound;
                        // keys with no current field are skipped.
                        Iterator iterator = entryList.items.iterator();
                        while (iterator.hasNext()) {
                            MetricKey metric = (MetricKey) iterator.next();
                            String key = metric.resolveKey();
                            ui.datafield.DataField metricField = MainService.getInstance().findField(key);
                            if (metricField != null) {
                                weatherFragment.bindField(metricField);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Forwards payload as the metric and extra as the string argument to the grid's
                // listener; with no listener set, the change is dropped.
                CellListener metricChangeListener = ((MetricGridFragment) this.target).listener;
                if (metricChangeListener != null) {
                    metricChangeListener.onMetricChanged((MetricKey) this.payload, (String) this.extra);
                    return;
                }
                return;
            case 4:
                MetricGridFragment fragment = (MetricGridFragment) this.target;
                // Payload is a source id and extra the changed field. Only cells whose metric
                // resolves to that source are touched, and a null payload matches no cell because
                // equals(null) is false.
                Iterator cellIterator = fragment.cellsByTag.values().iterator();
                while (cellIterator.hasNext()) {
                    BaseCell baseCell = (BaseCell) cellIterator.next();
                    String sourceId = baseCell.metric.resolveSource().id;
                    String udId = (String) this.payload;
                    if (sourceId.equals(udId)) {
                        // A WidgetCell redraws itself, and a MetricCell2 takes its value and unit
                        // text from the field. Matching cells of any other type are left alone.
                        if (baseCell instanceof WidgetCell) {
                            ((WidgetCell) baseCell).refreshWidget();
                        }
                        else if (baseCell instanceof MetricCell2) {
                            MetricKey cellMetric = baseCell.metric;
                            ui.datafield.DataField changedField = (ui.datafield.DataField) this.extra;
                            String displayValue = changedField.getDisplayValue(cellMetric);
                            String unitFor = changedField.getUnitFor(cellMetric);
                            MetricCell2 metricCell = (MetricCell2) baseCell;
                            metricCell.setValueText(displayValue);
                            // For analysable fields the current time in milliseconds is stored
                            // under the field's tag in pendingSessions, replacing any earlier time
                            // for that tag.
                            if (changedField.isAnalysable()) {
                                HashMap hashMap = fragment.pendingSessions;
                                String tag = changedField.getTag();
                                hashMap.put(tag, Long.valueOf(System.currentTimeMillis()));
                            }
                            metricCell.setInfoText(unitFor);
                        }
                    }
                }
                return;
            case 5:
                SessionManager manager = (SessionManager) this.target;
                manager.getClass();
                ArrayList dbSessions = (ArrayList) this.extra;
                // The callback in payload is served first, then every callback queued in
                // pendingSessions, all with the same list from extra. A null payload callback is
                // skipped.
                SessionListCallback callback = (SessionListCallback) this.payload;
                if (callback != null) {
                    callback.onSessionsLoaded(dbSessions);
                }
                ArrayList pendingSessionsCallback = manager.pendingSessions;
                // Iterating over a copy lets a callback add or remove queued callbacks without a
                // ConcurrentModificationException. Callbacks added during the loop are not called
                // this time, and the queue is not cleared here.
                Iterator callbackIterator = new ArrayList(pendingSessionsCallback).iterator();
                while (callbackIterator.hasNext()) {
                    SessionListCallback pendingCallback = (SessionListCallback) callbackIterator.next();
                    pendingCallback.onSessionsLoaded(dbSessions);
                }
                return;
            case 6:
                SessionManager sessionManager = (SessionManager) this.target;
                sessionManager.getClass();
                Context context = MainService.getInstance();
                // The MainService instance serves as the broadcast context; without it, neither
                // the listeners nor the broadcast are notified.
                if (context != null) {
                    ArrayList listeners = sessionManager.listeners;
                    // Copying the listener list keeps the loop valid if a listener unregisters
                    // itself from inside onSessionChanged.
                    Iterator listenerIterator = new ArrayList(listeners).iterator();

                    while (listenerIterator.hasNext()) {
                        SessionChangeListener listener = (SessionChangeListener) listenerIterator.next();
                        listener.onSessionChanged((Session) this.payload);
                    }
                    // The broadcast always carries the session id, but notificationText only when
                    // the change message is not blank, so receivers must treat that extra as
                    // optional.
                    Intent intent = IntentWithAction.withAction("sessionUpdated");
                    String message = ((SessionChange) this.extra).message;
                    if (!StringResources.isBlank(message)) {
                        intent.putExtra("notificationText", message);
                    }
                    intent.putExtra("sessionId", ((Session) this.payload).getSessionId());
                    context.sendBroadcast(intent);
                    return;
                }
                return;
            case 7:
                AttributeStore attributeStore = (AttributeStore) this.target;
                Logger2.ensureInitialized();
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                J1_2 savedValue = (J1_2) this.extra;
                Context taskContext = (Context) this.payload;
                // Builds a kind-15 Worker over the store, the saved value and the context, and
                // wraps it as kind 23. withStoredKey receives the DelayedTask, not the worker, so
                // the worker only runs through that task.
                Worker attributeTask = new Worker(attributeStore, savedValue, taskContext, 15, false);
                AuthClient authClient = serviceLocator.authClient;
                MultiCallback multiCallback = new MultiCallback(23, attributeTask);
                authClient.getClass();
                // delayed by one day
                DelayedTask delayedTask = new DelayedTask(authClient, 86400000L, multiCallback);
                AuthClient.withStoredKey(delayedTask);
                return;
            case 8:
                AttributeStore store = (AttributeStore) this.target;
                Logger2.ensureInitialized();
                ServiceLocator locator = ServiceLocator.getInstance();
                MultiTypeHolder holder = (MultiTypeHolder) this.extra;
                Context storeContext = (Context) this.payload;
                // Same shape as case 7, but with a kind-14 Worker, a MultiTypeHolder of kind 27
                // and a zero delay. This worker takes the context before the holder, while case 7
                // passes the saved value before the context.
                Worker storeTask = new Worker(store, storeContext, holder, 14, false);
                AuthClient client = locator.authClient;
                MultiTypeHolder storeCallback = new MultiTypeHolder(27, storeTask);
                client.getClass();
                DelayedTask immediateTask = new DelayedTask(client, 0L, storeCallback);
                AuthClient.withStoredKey(immediateTask);
                return;
            case 9:
                O2.j_2 loader = (O2.j_2) this.target;
                P0.g_2 loaderCallback = (P0.g_2) this.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                loader.getClass();
                // Any failure, including the RuntimeException thrown just below when no config is
                // found, is caught as a Throwable. It is reported to loaderCallback through n, and
                // the executor is shut down; on success the executor is left running.
                try {
                    b0.g_2 config = v4.l0_2.R(loader.a);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    b0.o_2 metadataLoader = (b0.o_2) (b0.i) config.b;
                    // The executor is stored in metadataLoader.f while holding metadataLoader.d,
                    // so other code synchronizing on d sees it set before the next call starts the
                    // load.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    ((b0.i) config.b).a(new b0.k_2(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable thr) {
                    loaderCallback.n(thr);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 10:
                HomeItem gpsRow = (RideItem) this.target;
                MainService mainService;
                GpsLocationSource gpsLocationSource;
                // gpsActive needs an outdoor session, a live MainService, a location source and
                // started being true. MainService is fetched again below for the fix check.
                if (!gpsRow.session.isIndoor() && (mainService = MainService.getInstance()) != null && (gpsLocationSource = mainService.locationSource) != null && gpsLocationSource.started) {
                    gpsActive = 1;
                }
                Session eventSession = gpsRow.session;

                // fixFlag is cleared under the same conditions as above, except that hasFix takes
                // the place of started.
                if (eventSession.isIndoor() ||
                        (mainService = MainService.getInstance()) == null ||
                        (gpsLocationSource = mainService.locationSource) == null ||
                        !gpsLocationSource.hasFix) {
                    fixFlag = 0;
                }

                // Both layouts treat the icon the same way: visible (View.VISIBLE, 0) only while
                // GPS is active, otherwise GONE (8), and tinted by fixFlag. They differ only in
                // the status text.
                boolean compact = StringResources.isCompactLayout();
                String eventString = null;
                RouteHolder routeHolder = (RouteHolder) this.payload;
                Context sessionListActivity = (Context) this.extra;
                if (compact) {
                    String sessionLabel = eventSession.getLabel();
                    routeHolder.statusText.setText(sessionLabel);
                    int eventVisibility = (gpsActive != 0) ? 0 : 8;
                    ImageView signal = routeHolder.iconView;
                    signal.setVisibility(eventVisibility);
                    if (gpsActive != 0) {
                        int resId = (fixFlag != 0) ? 2131099714 : 2131099810;
                        int cachedColor = Utils.getCachedColor(sessionListActivity, resId);
                        signal.setColorFilter(cachedColor);
                        return;
                    }
                    return;
                }
                final String eventString2 = eventSession.getLabel();
                if (gpsActive != 0) {
                    int labelRes = 2131951854;
                    // In the full layout an active GPS appends the resource string in parentheses,
                    // so a label Ride and string S give Ride (S).
                    sb = StringBuilderUtils.newBuilder(eventString2);
                    String eventString3 = sb.append(" (" + sessionListActivity.getString(labelRes) + ")").toString();
                    eventString = eventString3;
                }
                else {
                    eventString = eventString2;
                }
                routeHolder.statusText.setText(eventString);
                int labelVisibility = (gpsActive != 0) ? 0 : 8;
                ImageView signalIcon = routeHolder.iconView;
                signalIcon.setVisibility(labelVisibility);
                if (gpsActive != 0) {
                    int colorRes = (fixFlag != 0) ? 2131099714 : 2131099810;
                    int signalColor = Utils.getCachedColor(sessionListActivity, colorRes);
                    signalIcon.setColorFilter(signalColor);
                }
                return;
            case 11:
                HomeItem workoutRow = (TripItem) this.target;
                Session session = workoutRow.session;
                // The button text prefers the session's own workout name, then the title of
                // RideHolder's current activity, then an empty string. The empty string, like a
                // null name, is replaced by the fallback resource string.
                if (session.hasWorkout()) {
                    workoutName = session.getWorkoutName();
                }
                else {
                    WorkoutPlan workoutPlan = RideHolder.getInstance().currentActivity;
                    if (workoutPlan != null) {
                        workoutName = workoutPlan.title;
                    }
                    else {
                        workoutName = "";
                    }
                }
                Context context2 = (Context) this.payload;
                String string2 = (workoutName != null && !workoutName.isEmpty())
                        ? workoutName : context2.getString(2131952121);
                TripHolder workoutHolder = (TripHolder) this.extra;
                workoutHolder.buttonText.setText(string2);
                Session session2 = workoutRow.session;
                // The condition reduces to this. With a workout, the first colour is used unless
                // it is a group session; without one, the first colour is used only if a current
                // activity exists. So a group session with a workout, or no workout and no
                // activity, gets the second colour.
                int colorResource = ((!session2.hasWorkout() && RideHolder.getInstance().currentActivity == null) ||
                        !session2.hasWorkout() || !session2.isGroupSession()) &&
                        (session2.hasWorkout() || RideHolder.getInstance().currentActivity != null)
                        ? Utils.getCachedColor(context2, 2131099714) : Utils.getCachedColor(context2, 2131099781);
                workoutHolder.buttonText.setTextColor(colorResource);
                return;
            case 12:
                HomeItem routeRow = (RouteItem) this.target;
                String routeFileName = routeRow.session.getRouteTitle();
                String routeText;
                // An empty route title falls back to a resource string, but the colour follows
                // hasRoute, so text and colour are decided separately.
                if (routeFileName.isEmpty()) {
                    routeText = ((Context) this.payload).getString(2131952119);
                }
                else {
                    routeText = routeFileName;
                }
                TwoLineHolder twoLineHolder = (TwoLineHolder) this.extra;
                twoLineHolder.detailText.setText(routeText);
                int routeColorRes = routeRow.session.hasRoute() ? 2131099714 : 2131099781;
                TextView detailText = twoLineHolder.detailText;
                int routeColor = Utils.getCachedColor((Context) this.payload, routeColorRes);
                detailText.setTextColor(routeColor);
                Context rowContext = (Context) this.payload;
                String rowTitle = (routeRow instanceof RouteItem) ? rowContext.getString(2131952363)
                        : rowContext.getString(2131952227);
                twoLineHolder.titleText.setText(rowTitle);
                return;
            case 13:
                RideHolder ride = (RideHolder) this.target;
                ride.getClass();
                ServiceLocator rideLocator = ServiceLocator.getInstance();
                ResultCallback resultCallback = (ResultCallback) this.extra;
                Context rideContext = (Context) this.payload;
                // Builds a ContextTask of kind 8 for this ride, wraps it as kind 25 and sends it
                // through a KeyRequest. Unlike cases 7 and 8, no DelayedTask is involved.
                ContextTask contextTask = new ContextTask(ride, resultCallback, rideContext, taskKind);
                AuthClient authClient2 = rideLocator.authClient;
                MultiCallback rideCallback = new MultiCallback(25, contextTask);
                authClient2.getClass();
                // The parent request is derived from the same context, and all four KeyRequest
                // fields are set before withStoredKey receives the finished request.
                KeyRequest parentRequest = KeyRequest.fromContext(rideContext);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.client = authClient2;
                keyRequest.callback = rideCallback;
                keyRequest.parent = parentRequest;
                keyRequest.context = rideContext;
                AuthClient.withStoredKey(keyRequest);
                return;
            case 14:
                RideHolder rideHolder = (RideHolder) this.target;
                // The id in payload is looked up in activitiesById. An unknown id yields null,
                // which is still passed to the callback, so onLoaded must accept null.
                WorkoutPlan dataSet = (WorkoutPlan) ((HashMap) rideHolder.activitiesById).get((String) this.payload);
                LoadCallback loadDataCallback = (LoadCallback) this.extra;
                if (loadDataCallback != null) {
                    loadDataCallback.onLoaded(dataSet);
                    return;
                }
                return;
            case 15:
                // Zips each file directly in the app's external fit directory into
                // export/activities.zip and offers it through a share chooser. The fragment's busy
                // flag is the cancel signal and is read before each file.
                ProgressBar progressBar = (ProgressBar) this.payload;
                View exportButton = (View) this.extra;
                AboutFragment aboutFragment = (AboutFragment) this.target;
                File filesDir = aboutFragment.getContext().getExternalFilesDir(null);
                File directory = new File(filesDir, "fit");
                File filesDir2 = aboutFragment.getContext().getExternalFilesDir(null);
                File directory2 = new File(filesDir2, "export");
                // mkdir's result is ignored: it returns false when the directory already exists.
                // If the directory is still missing, the FileOutputStream below fails with an
                // IOException.
                directory2.mkdir();
                directory.listFiles();
                try {
                    File file = new File(directory2, "activities.zip");
                    try (ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(file))) {
                        file.deleteOnExit();
                        progressBar.setProgress(0);
                        File[] fileList = directory.listFiles();
                        // listFiles returns null when fit is missing or not a directory. That case
                        // and an empty directory skip zipping, clear busy and post ActionRunnable
                        // kind 0; the finally block still runs and posts kind 1 as well.
                        if (fileList == null || fileList.length == 0) {
                            aboutFragment.busy = false;
                            PermissionHelper.runOnMainThread(new ActionRunnable(aboutFragment, exportButton, 0));
                        }
                        else {
                            // Progress is counted in bytes. With files of 1000, 2000 and 500 bytes
                            // the max becomes 3500, and the posted values are 1000, 3000 and 3500.
                            long totalLength = 0L;
                            for (File entry : fileList) {
                                totalLength += entry.length();
                            }
                            progressBar.setMax((int) totalLength);
                            long written = 0L;
                            for (File source : fileList) {
                                // stops early once the export was cancelled
                                if (!aboutFragment.busy) {
                                    break;
                                }
                                zipStream.putNextEntry(new ZipEntry(source.getName()));
                                int size = (int) source.length();
                                byte[] buffer = new byte[size];
                                try (FileInputStream input = new FileInputStream(source)) {
                                    if (input.read(buffer) == size) {
                                        zipStream.write(buffer);
                                    }
                                    written += (long) size;
                                    // Each update is posted to the main thread with the running
                                    // total, one per file once its bytes are handled.
                                    PermissionHelper.runOnMainThread(new ProgressTask((int) written, 9, progressBar));
                                }
                                zipStream.closeEntry();
                            }
                            // finish writes the archive's closing data even when the loop broke
                            // early. The inner try-with-resources then closes the stream, and an
                            // IOException from closing reaches the catch below.
                            zipStream.finish();
                            // Sharing happens only while busy is still set, so a cancelled export
                            // leaves the archive written but opens no chooser.
                            if (aboutFragment.busy) {
                                Uri uri = FileProvider.d(aboutFragment.getContext(), file);
                                if (uri != null) {
                                    Intent shareIntent = new Intent("android.intent.action.SEND");
                                    // The flag lets the receiving app read the content URI.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setType("application/zip");
                                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                                    aboutFragment.startActivity(Intent.createChooser(shareIntent, "Share " + file.getName()), null);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // Errors are logged and shown as a toast on the main thread, using the context
                    // captured before posting; a fragment without a context gets no toast.
                    e.printStackTrace();
                    final Context errorContext = aboutFragment.getContext();
                    if (errorContext != null) {
                        PermissionHelper.runOnMainThread(() -> Toast.makeText(errorContext, "Export failed", Toast.LENGTH_LONG).show());
                    }
                } finally {
                    // Runs for every outcome that reaches the try (success, cancel, empty input or
                    // error), so busy ends false and ActionRunnable kind 1 is posted each time.
                    aboutFragment.busy = false;
                    PermissionHelper.runOnMainThread(new ActionRunnable(aboutFragment, exportButton, 1));
                }
                return;
            case 16:
                t4.m_2 callable = (t4.m_2) this.target;
                Executor executor = (Executor) this.payload;
                y3.h_2 completionSource = (y3.h_2) this.extra;
                // Calls the callable on this thread and registers a wrapper around
                // completionSource on the returned object, with the given executor. An exception
                // from call() goes to completionSource's a.g instead of escaping run().
                try {
                    ((y3.l_2) callable.call()).a(executor, new t4.A_2(completionSource, 2));
                    return;
                } catch (Exception e) {
                    completionSource.a.g(e);
                    return;
                }
            case 17:
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                int selectionMode = itemAdapter.mode;
                V viewHolder = (V) this.payload;

                // In mode 2 the clicked position is stored and the whole list is redrawn before
                // the item's action and the adapter listener run, so both already see the new
                // selection. Other modes skip the selection step.
                if (selectionMode == 2) {
                    itemAdapter.selectedPosition = viewHolder.b();
                    itemAdapter.notifyDataSetChanged();
                }

                Runnable runnable = ((ListItem) this.extra).action;
                if (runnable != null) {
                    runnable.run();
                }
                ActivityListFragment listFragment = itemAdapter.listener;
                if (listFragment != null) {
                    listFragment.onItemClick(viewHolder);
                }
                return;
            case 18:
                openSyncRealm();
                return;
            case 19:
                DeviceManager deviceManager = (DeviceManager) this.target;
                // Nothing happens unless the device's key was still in connectedDevices. If it
                // was, the entry's settings go to the ConfigurationTask in extra before the
                // manager's t and the sink's release are called for the device.
                DeviceEntry deviceEntry = deviceManager.connectedDevices.remove(((FixedDevice) this.payload).getKey());
                if (deviceEntry != null) {
                    BatteryEventTask eventTask = deviceEntry.settings;
                    ((ConfigurationTask) this.extra).addSetpoint(eventTask);
                    deviceManager.t((FixedDevice) this.payload);
                    ((DataSink) deviceManager.c).release((FixedDevice) this.payload);
                    return;
                }
                return;
            default:
                // Unlike case 19, the ConfigurationTask comes from the manager's own listener and
                // may be absent. The handler post below also happens when the device was not in
                // connectedDevices.
                DeviceManager manager3 = (DeviceManager) this.target;
                DeviceEntry removedEntry = manager3.connectedDevices.remove(((FixedDevice) this.payload).getKey());
                if (removedEntry != null) {
                    ConfigurationTask deviceListener = manager3.getListener();
                    if (deviceListener != null) {
                        deviceListener.addSetpoint(removedEntry.settings);
                    }
                }
                Handler handler = manager3.handler;
                if (handler != null) {
                    // The follow-up work, carrying the manager, the MainService from extra and the
                    // device, is posted to the manager's handler and runs later on that handler's
                    // thread; with no handler it is skipped.
                    handler.post(new io.realm.mongodb.sync.j_2(manager3, (MainService) this.extra, (FixedDevice) this.payload));
                    return;
                }
                return;
        }
    }

    /**
     * Fixes taskId at 19, so run() takes the device-removal branch that requires an existing entry
     * and uses the given ConfigurationTask.
     */
    public BackgroundTask(DeviceManager deviceManager, FixedDevice device, ConfigurationTask configurationTask, MainService mainService) {
        this.taskId = 19;
        this.target = deviceManager;
        this.payload = device;
        this.extra = configurationTask;
    }
}
