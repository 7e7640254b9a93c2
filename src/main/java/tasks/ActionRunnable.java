/*
 * Wraps many small deferred actions in one Runnable. The kind number picks a branch of run(), and
 * that branch casts target and argument to the types it needs and calls into them. The branches
 * forward sensor and radar data to views, push fragments and dialogs, place and prune athlete
 * markers on a live map, fill settings lists, add a weather radar tile overlay, start dashboard
 * loading and write buffered sessions through Realm. Some branches link to others: case 1 builds
 * the WorkoutDetailFragment whose detailsView case 28 later reads, case 7 runs a nested
 * ActionRunnable, and case 23 runs any Runnable for a SerialQueue. The instance holds no changing
 * state of its own; whatever changes lives on the target and argument objects.
 */
package tasks;

import app.chart2.AlarmSettingsFragment;
import elevation.PressureTracker;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.trainer.WorkoutPlan;

import builders.MetricsBuilder;

import callbacks.DeviceCountCallback;

import checks.Checks;
import app.tasks.SensorDispatcher;

import collections.CollectionUtils;

import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.RecordingConfigurationActivity;
import com.velvono.xertebc.home.SaveRideActivity;
import com.velvono.xertebc.home.panels.SensorReadingView;
import com.velvono.xertebc.home.settings.ActivityOptionsActivity;
import com.velvono.xertebc.home.settings.UserOptionsActivity;
import com.velvono.xertebc.weather.ui.WeatherRadarActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import compat.AppDialog;
import compat.SerialQueue;
import compat.ThemeDelegate;

import config.ConfigurationView;

import app.ui2.SessionManager;
import core.ThemeColors;

import dates.DateFormats;

import app.binder.MarkerDelegate;
import app.binder.MarkerDelegateProxy;
import delegates.ParcelWriter;
import delegates.RemoteDelegate;
import delegates.TileOverlayDelegate;

import data.store.ItemsListener;
import devices.DeviceScanner;
import app.ride.data.ActivitySummary;

import display.DisplayOptionsAdapter;
import display.ScreenTimeout;
import display.ThemeOption;

import errors.WrappedException;

import app.radar.RadarSnapshot;

import fonts.TypefaceListener;

import history.DetailFragment;
import history.HistoryAdapter;

import icons.IconGenerator;

import io.realm.Q_2;
import io.realm.g0_2;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.recyclerview.widget.LinearLayoutManager;

import user.User;

import mapcore.MapDelegateProxy;

import maps.MapMarker;
import maps.MapTileOverlay;
import maps.TileProviderWrapper;

import markers.MarkerIcons;

import app.fitness.ui.MetricGridFragment;
import metrics.MetricView;
import metrics.TextColorTask;

import sharing.ShareMode;

import navigation.BackDispatcher;
import navigation.BackInvokerObserver;

import R.MultiTypeHolder;

import org.json.JSONObject;

import permissions.PermissionCheck;

import prefs.Preferences;

import app.ride.SessionHelper;

import app.ui.RecordingFragment;

import app.map.SlideshowMapFragment;

import records.HistoryRecord;

import app.metric.MetricKey;

import resources.ResourceStrings;

import runtime.ThreadGuard;

import app.activities.list.DashboardFragment;
import app.activities.list.DashboardTask;

import app.ui3.AutoDimActivity;
import app.ui3.ListDialogFragment;
import screens.RefreshableMetricView;


import app.sync2.RefreshTask;
import app.sync2.WorkoutDetailFragment;
import services.BackgroundTasks;
import services.MapController;
import app.sync2.SessionBuffer;

import app.session.DefaultSession;

import settings.ModeSelectionCallback;

import app.ride.holder.RideHolder;

import support.DataWrapper;
import app.fragment.callbacks.HostActivity;

import app.head2head.AthleteSource;
import app.head2head.Head2HeadRow;
import app.head2head.ItemHolder;
import app.fragment.callbacks.ResponseHandler;

import app.home.ui.MonitorAdapter;
import app.home.ui.AthleteListFragment;
import ui.DelayedTask;
import app.home.ui.ListRefreshListener;
import app.home.ui.LiveMapFragment;
import app.home.ui.MultiCallback;
import app.home.ui.RideFragment;
import app.home.ui.RideSaveTask;
import app.home.ui.ScreenTask;
import app.home.ui.ActionTask;
import app.home.ui.TaskDispatcher;
import app.home.ui.TimestampedAthlete;

import util.UiThread;

import weather.RadarFrame;

import app.workout.Worker;

import wrappers.BinderWrapper;

/**
 * Every field is final and set once in a constructor, so a given instance runs the same branch of
 * run() on the same pair of objects each time it is run.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 each have their own case, and any other value
     * reaches the default branch, which treats target as a RefreshTask.
     */
    public final int kind;
    /**
     * The object the action works on. Each branch casts it to its own expected type, so pairing a
     * kind with a target of another type fails with ClassCastException only when run() executes,
     * not at construction.
     */
    public final Object target;
    /**
     * Payload for the action, cast per branch like target. Depending on the kind it may be a
     * nested Runnable or ActionRunnable, a list, a string, or null; the default branch and case 28
     * check for null.
     */
    public final Object argument;

    /**
     * General constructor; note that the parameter order (target, kind, argument) differs from the
     * field order.
     */
    public ActionRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for a session flush: it fixes kind 27, so run() writes the given list through the
     * buffer's Realm configuration and then clears the buffer's flushing flag.
     */
    public ActionRunnable(SessionBuffer buffer, ArrayList list, int x) {
        kind = 27;
        target = buffer;
        argument = list;
    }

    /**
     * Shortcut for refreshing one metric cell: it fixes kind 5 with the cell key string as
     * argument, which run() splits to find first the panel and then the cell.
     */
    public ActionRunnable(MetricsBuilder mb, String s, MetricKey mk) {
        kind = 5;
        target = mb;
        argument = s;
    }

    /**
     * Each branch runs synchronously on the thread that calls run(), so the caller must choose the
     * thread; most branches touch views or fragments, while case 27 does database work.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SensorEvent event = (SensorEvent) argument;
                // The target is a SensorDispatcher, and its own target field must hold the
                // PressureTracker; only the first value of the event is forwarded to it.
                PressureTracker handler = (PressureTracker) ((SensorDispatcher) target).target;
                float[] values = event.values;
                // An event with an empty values array is ignored rather than indexed past its end.
                if (values.length > 0) {
                    handler.onPressure(values[0]);
                }
                return;
            }
            case 1: {
                AthleteListFragment fragment = (AthleteListFragment) target;
                fragment.getClass();
                // Builds the detail dialog and wires it back to this list: the ListRefreshListener
                // stored in detailsView is what case 28 later reads to reach the list fragment
                // again.
                WorkoutDetailFragment dialog = new WorkoutDetailFragment();
                WorkoutPlan athlete = (WorkoutPlan) argument;
                dialog.workout = athlete;
                dialog.presenter = new SessionHelper(athlete);
                dialog.detailsView = new ListRefreshListener(fragment);
                ((AutoDimActivity) fragment.getActivity()).pushFragment(dialog);
                return;
            }
            case 2: {
                // Pushes an already built alarm settings fragment; the list fragment's host
                // activity must be an AutoDimActivity or the cast fails.
                AlarmSettingsFragment fragment = (AlarmSettingsFragment) argument;
                ((AutoDimActivity) ((AthleteListFragment) target).getActivity()).pushFragment(fragment);
                return;
            }
            case 3: {
                MetricGridFragment progressBarHolder = (MetricGridFragment) argument;
                ((ConfigurationView) target).refresh();
                // The grid fragment from argument goes to a DelayedTask posted 500 ms after the
                // configuration view has been told to refresh.
                UiThread.postDelayed(new DelayedTask(2, progressBarHolder), 500L);
                return;
            }
            case 4: {
                ((RecordingActivity) target).radarView.updateVehicles((RadarSnapshot) argument);
                return;
            }
            case 5: {
                MetricsBuilder holder = (MetricsBuilder) target;
                holder.getClass();
                // holder.activity must be a RecordingConfigurationActivity; it is then used
                // through its RecordingActivity type to reach panelsByKey.
                RecordingActivity recordingActivity = (RecordingConfigurationActivity) holder.activity;
                recordingActivity.getClass();
                String type = (String) argument;
                // The key must have exactly three dash-separated parts, for example "x-y-z"; any
                // other count, such as "x-y" or "x-y-z-w", makes the branch return without
                // refreshing anything.
                String[] parts = type.split("-");
                String providerKey;
                if (parts.length != 3) {
                    return;
                }
                // The panel key is the first two parts joined again, so "x-y-z" looks up panel
                // "x-y", while the cell inside that panel is looked up with the full "x-y-z".
                providerKey = text.Strings.concat(parts[0], "-", parts[1]);

                Fragment fragment = (Fragment) recordingActivity.panelsByKey.get(providerKey);
                // Panels that are missing, or that are not metric grids, are skipped.
                if (fragment == null || !(fragment instanceof MetricGridFragment)) {
                    return;
                }
                MetricGridFragment mgf = (MetricGridFragment) fragment;
                MetricView mv = (MetricView) mgf.cellsByKey.get(type);
                // Only cells that implement RefreshableMetricView can be refreshed; other cell
                // types are left unchanged.
                if (mv != null && mv instanceof RefreshableMetricView) {
                    RefreshableMetricView bpv = (RefreshableMetricView) mv;
                    bpv.refresh();
                }
                return;
            }
            case 6: {
                RideFragment rideFragment = (RideFragment) target;
                rideFragment.getClass();
                // The session is started with the home screen's base context, the flag true, and
                // the ScreenTask taken from argument.
                SessionManager.getInstance().startSession(rideFragment.homeScreen.getBaseContext(), true, (ScreenTask) argument);
                return;
            }
            // Runs a nested action and then closes a dialog. The nested ActionRunnable runs first,
            // and the AppDialog is dismissed only if that run returns normally.
            case 7: {
                ((ActionRunnable) target).run();
                ((AppDialog) argument).dismiss();
                return;
            }
            case 8: {
                SaveRideActivity activity = (SaveRideActivity) target;
                String string = activity.getString(2131951788);
                // The save button's label changes before any of the save work below is set up.
                activity.saveButton.setText(string);
                SessionManager m = SessionManager.getInstance();
                RideSaveTask pair = new RideSaveTask(activity, 4);
                Context context = (Activity) argument;
                // Resets the shared session manager's state to 0 and turns location sharing off
                // with ShareMode.None before the sync starts.
                m.setState(0);
                new MultiTypeHolder(18).setSharingLocation(ShareMode.None);
                TaskDispatcher taskDispatcher = new TaskDispatcher(m, 20, pair);
                Context applicationContext = context.getApplicationContext();
                // The sync starts only when the activity's application context is the app's own
                // application class; otherwise no sync starts and nothing reports it.
                if (applicationContext instanceof XertApp) {
                    XertApp xertApp = (XertApp) applicationContext;
                    taskDispatcher.startSync(xertApp);
                }
                return;
            }
            case 9: {
                LiveMapFragment liveMapFragment = (LiveMapFragment) target;
                // Looks the athlete up by id in the head-to-head source; an athlete without a row
                // causes no marker change.
                AthleteSource wrap = liveMapFragment.session.getAthleteSource();
                User athlete = (User) argument;
                Head2HeadRow latlon = wrap.findRow(athlete.getId());
                if (latlon == null) {
                    return;
                }
                ResponseHandler position = latlon.data;
                Location location;
                // A position exists only when the row's JSON holds both lat and lon. If either is
                // missing, location stays null and the map is not touched at all, including the
                // stale-marker pruning below.
                if (((JSONObject) position.target).has("lat") && ((JSONObject) position.target).has("lon")) {
                    double latitude = position.getDouble("lat");
                    double longitude = position.getDouble("lon");
                    location = new Location("TODO: provider???");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                } else {
                    location = null;
                }

                if (location != null) {
                    String c = athlete.getId();
                    Checks.notNullValue(c, "id(...)");
                    MapController googleMap = liveMapFragment.map;
                    // With no map yet, all marker work is skipped. markers is keyed by athlete id,
                    // so it holds at most one marker per athlete.
                    if (googleMap != null) {
                        HashMap hashMap = liveMapFragment.markers;
                        MapMarker marker = (MapMarker) hashMap.get(c);
                        if (marker == null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.o = new LatLng(location.getLatitude(), location.getLongitude());
                            IconGenerator iconGenerator = liveMapFragment.iconGenerator;
                            // A null icon generator is reported through Checks.uninitialized and
                            // then fails with throw null, so the generator must be set up before
                            // any athlete positions arrive.
                            if (iconGenerator == null) {
                                Checks.uninitialized("iconGenerator");
                                throw null;
                            }
                            markerOptions.r = MarkerIcons.fromBitmap(iconGenerator.makeIcon(athlete.getFirstName()));
                            markerOptions.s = 0.5f;
                            markerOptions.t = 0.5f;
                            MapMarker marker2 = googleMap.addMarker(markerOptions);
                            // If the map returns no marker, the athlete is not recorded in
                            // markers, so the next update tries to add it again.
                            if (marker2 == null) return;
                            TimestampedAthlete timestampedAthlete = new TimestampedAthlete(athlete);
                            // Sends a binder wrapping a fresh TimestampedAthlete to the new
                            // marker's delegate. The pruning loop below only considers markers
                            // whose tag is a TimestampedAthlete with a loadedAt time.
                            try {
                                MarkerDelegate delegate = marker2.delegate;
                                BinderWrapper b3 = new BinderWrapper(timestampedAthlete);
                                MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
                                Parcel parcel = proxy.z();
                                ParcelWriter.writeBinder(parcel, b3);
                                proxy.C(parcel, 29);
                            } catch (RemoteException e) {
                                // A remote failure is rethrown wrapped in WrappedException, so a
                                // map service error aborts the whole update instead of skipping
                                // one marker.
                                throw new WrappedException(e, 14);
                            }
                            // The marker is recorded only after the delegate call has succeeded.
                            hashMap.put(c, marker2);
                        } else {
                            // Existing marker: the new position goes to its delegate as a LatLng,
                            // and the tag's loadedAt gets the current time, so this marker
                            // survives the pruning pass below.
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            try {
                                MarkerDelegateProxy proxy = (MarkerDelegateProxy) marker.delegate;
                                Parcel parcel = proxy.z();
                                ParcelWriter.writeParcelable(parcel, latLng);
                                proxy.C(parcel, 3);
                            } catch (RemoteException e) {
                                throw new WrappedException(e, 14);
                            }
                            Object tag = marker.getTag();
                            TimestampedAthlete timestampedAthlete2 = tag instanceof TimestampedAthlete ? (TimestampedAthlete) tag : null;
                            if (timestampedAthlete2 != null) {
                                timestampedAthlete2.loadedAt = System.currentTimeMillis();
                            }
                        }
                        // Collect markers of other athletes not updated within the last five seconds
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        // Pruning takes two passes. This loop only reads hashMap and copies stale
                        // entries, and the next loop removes them, because removing from a HashMap
                        // while iterating its entrySet would throw
                        // ConcurrentModificationException.
                        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                            MapMarker c2 = (MapMarker) entry.getValue();
                            String iname = "";
                            c2.getClass();
                            try {
                                MarkerDelegateProxy proxy = (MarkerDelegateProxy) c2.delegate;
                                // Reads a string back from each marker's delegate; markers that
                                // return "user" are never pruned.
                                Parcel parcel = proxy.g(proxy.z(), 2);
                                iname = parcel.readString();
                                parcel.recycle();
                            } catch (RemoteException e) {
                                throw new WrappedException(e, 14);
                            }
                            if (Checks.areEqual(iname, "user")) {
                                continue;
                            }
                            Object tag = c2.getTag();
                            TimestampedAthlete timestampedAthlete3 = tag instanceof TimestampedAthlete ? (TimestampedAthlete) tag : null;
                            // Markers whose tag is not a TimestampedAthlete are kept. Example with
                            // current time T: a loadedAt of T - 6000 is older than T - 5000 and is
                            // pruned, while T - 4000 is kept.
                            if (timestampedAthlete3 != null) {
                                long l = timestampedAthlete3.loadedAt;
                                if (l < System.currentTimeMillis() - 5000L) {
                                    linkedHashMap.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                            MapMarker c3 = (MapMarker) entry2.getValue();
                            c3.getClass();
                            try {
                                MarkerDelegateProxy proxy = (MarkerDelegateProxy) c3.delegate;
                                // Each stale marker is first sent a call through its delegate and
                                // then dropped from markers, so a later update for that athlete
                                // creates a new marker.
                                proxy.C(proxy.z(), 1);
                            } catch (RemoteException e) {
                                throw new WrappedException(e, 14);
                            }
                            hashMap.remove(entry2.getKey());
                        }
                        // Runs after the add or move and after pruning, so it sees the final
                        // marker set for this update.
                        liveMapFragment.updateMarkers();
                    }
                }
                return;
            }
            case 10: {
                TextView[] textViews = (TextView[]) target;
                // The first view's colour is saved, and this one value is what gets passed on to
                // restore the views.
                int color_0 = textViews[0].getCurrentTextColor();
                // The highlight colour is resolved from the theme through the Context passed as
                // argument.
                int color_1 = ThemeColors.resolve((Context) argument, 2131099792);
                for (TextView tv : textViews) {
                    tv.setTextColor(color_1);
                }
                // After 600 ms a TextColorTask is posted with the saved colour and the same views.
                UiThread.postDelayed(new TextColorTask(color_0, 0, textViews), 600L);
                return;
            }
            case 11: {
                ((SensorReadingView) target).valueView.setText((String) argument);
                return;
            }
            case 12: {
                ActivityOptionsActivity activity = (ActivityOptionsActivity) target;
                // The same array goes to the TaskDispatcher that receives the choice, so the
                // dialog index and the sport name line up.
                String[] sports = {"Ride", "Run", "Swim", "Rowing", "Weight Training", "Generic"};
                ArrayList<String> sportsList = new ArrayList<>(Arrays.asList(sports));
                DefaultSession settingsVar = (DefaultSession) argument;
                // indexOf returns -1 when the session's activity type is not one of these six
                // names, and that -1 is passed on as the preselected index.
                int indexOf = sportsList.indexOf(settingsVar.getActivityType());
                String str = "Activity Type";
                ListDialogFragment.show(activity, str, sportsList, indexOf, new TaskDispatcher(activity, sports, settingsVar));
                return;
            }
            case 13: {
                UserOptionsActivity activity = (UserOptionsActivity) target;
                MultiTypeHolder holder = (MultiTypeHolder) argument;
                // Both lists come from availableShareModes, and typeNames is filled in the same
                // order, so entry i of typeNames labels entry i of weightTypes.
                List weightTypes = MultiTypeHolder.availableShareModes();
                Iterable holderTypes = (Iterable) MultiTypeHolder.availableShareModes();
                // CollectionUtils.sizeOrDefault gives the starting capacity, with 10 passed as its
                // fallback.
                ArrayList<String> typeNames = new ArrayList<>(CollectionUtils.sizeOrDefault(holderTypes, 10));
                for (ShareMode t : (Iterable<ShareMode>) holderTypes) {
                    int kk = t.ordinal();
                    String str2 = "";
                    // Labels depend on the ordinal: 0, 1 and 2 each map to a string resource, and
                    // a mode with any other ordinal throws WrappedException before the dialog
                    // opens.
                    switch (kk) {
                        case 0:
                            str2 = activity.getString(2131951911);
                            break;
                        case 1:
                            str2 = activity.getString(2131951910);
                            break;
                        case 2:
                            str2 = activity.getString(2131951914);
                            break;
                        default:
                            throw new WrappedException(8);
                    }
                    typeNames.add(str2);
                }
                // Preselects the holder's current mode, or -1 if it is not among the available
                // modes.
                int indexOf3 = weightTypes.indexOf((ShareMode) holder.target);
                String strVti = ResourceStrings.get(2131951915);
                ListDialogFragment.show(activity, strVti, typeNames, indexOf3, new ModeSelectionCallback(activity, holder, weightTypes, typeNames));
                return;
            }
            case 14: {
                ((TypefaceListener) target).onTypefaceLoaded((Typeface) argument);
                return;
            }
            // Tells the job scheduler the job has finished; passing false means the framework is
            // not asked to reschedule it.
            case 15: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
                return;
            }
            case 16: {
                ArrayList list = (ArrayList) target;
                list.size();
                // ThreadGuard.check() runs before the listener is given the list together with the
                // flag true.
                ThreadGuard.check();
                ((ItemsListener) argument).onItemsLoaded(list, true);
                return;
            }
            case 17: {
                ((ItemHolder) target).setItems((List) argument);
                return;
            }
            case 18: {
                AthleteSource adapter = (AthleteSource) target;
                // In every holder, keeps only the users whose id appears in the argument list, in
                // their existing order. A holder with no matching user ends up with an empty list.
                for (ItemHolder group : adapter.getHolders()) {
                    List<User> deviceList = (List<User>) group.getItems();
                    ArrayList<User> newList = new ArrayList<User>();
                    for (User device : deviceList) {
                        String id = device.getId();
                        // contains is a linear search, so the cost is the number of users times
                        // the number of ids.
                        if (((ArrayList) argument).contains(id)) {
                            newList.add(device);
                        }
                    }
                    group.setItems(newList);
                }
                return;
            }
            case 19: {
                ArrayList devices = (ArrayList) argument;
                DashboardFragment fragment = (DashboardFragment) target;
                fragment.showItems(devices);
                UiThread.postDelayed(new DashboardTask(fragment, 2), 1000L);
                // The loop returns at the first ride whose summary is still to load (the other rows
                // are the header, account and fallback rows, rides kept on the device, and the
                // closing "more on the server" entry), so at most one background worker starts per
                // call and it loads the summaries of all rows. Offline, the fallback task runs at
                // once instead.
                for (Object device : devices) {
                    // Rows that are not ActivitySummary objects, or that are deleted or already
                    // synced, need no loading and are skipped.
                    if (!(device instanceof ActivitySummary) || ((ActivitySummary) device).deleted
                            || ((ActivitySummary) device).synced) {
                        continue;
                    }
                    DashboardTask bVar = new DashboardTask(fragment, 9);
                    // Without the permission checked by PermissionCheck.isGranted, the fallback
                    // DashboardTask runs right here on the calling thread and no worker is
                    // started.
                    if (!PermissionCheck.isGranted(fragment.getContext()) || devices.size() == 0) {
                        bVar.run();
                        return;
                    }
                    int size = devices.size();
                    DeviceScanner scanner = DeviceScanner.getInstance();
                    // The callback gets the row count and the fallback task, and the worker gets
                    // the whole list rather than just the row that triggered it.
                    DeviceCountCallback countCallback = new DeviceCountCallback(fragment, size, bVar);
                    scanner.getClass();
                    BackgroundTasks tasks = new BackgroundTasks();
                    TaskDispatcher actionRunnable = new TaskDispatcher(devices, countCallback);
                    Worker bluetoothDataWorker = new Worker(tasks, devices, actionRunnable, 22, false);
                    BackgroundTasks.execute(bluetoothDataWorker);
                    return;
                }
                // Reached only when no row has a summary to load, or when the list is empty.
                UiThread.postDelayed(new DashboardTask(fragment, 2), 1000L);
                return;
            }
            case 20: {
                HostActivity hostActivity = (HostActivity) target;
                BackDispatcher dispatcher = (BackDispatcher) argument;
                // The observer is registered on the host's lifecycle, so from now on it receives
                // that lifecycle's events along with the back dispatcher.
                BackInvokerObserver l = new BackInvokerObserver(dispatcher, hostActivity);
                hostActivity.lifecycle.addObserver(l);
                return;
            }
            case 21: {
                HistoryAdapter adapter = (HistoryAdapter) target;
                Fragment context = adapter.fragment;
                // The detail opens only while the adapter still has a fragment attached to an
                // AutoDimActivity; otherwise the click is dropped without notice.
                if (context != null && context.getActivity() instanceof AutoDimActivity) {
                    ((AutoDimActivity) context.getActivity()).pushFragment(new DetailFragment(((HistoryRecord) argument).id));
                }
                return;
            }
            case 22: {
                DisplayOptionsAdapter adapter = (DisplayOptionsAdapter) target;
                // Builds both option lists from scratch each run, replacing any earlier lists on
                // the adapter.
                adapter.app = (XertApp) argument;
                // The two zero-length timeouts are told apart only by their keys, "system" and
                // "off". The other values are milliseconds, so 300000 is the "5min" entry.
                adapter.timeouts = new ArrayList<ScreenTimeout>();
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(0L, "system", ((XertApp) adapter.app).getString(2131952314)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(0L, "off", ((XertApp) adapter.app).getString(2131952131)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(15000L, "15s", ((XertApp) adapter.app).getString(2131952328)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(30000L, "30s", ((XertApp) adapter.app).getString(2131952331)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(60000L, "1min", ((XertApp) adapter.app).getString(2131952329)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(120000L, "2min", ((XertApp) adapter.app).getString(2131952330)));
                ((ArrayList<ScreenTimeout>) adapter.timeouts).add(ScreenTimeout.create(300000L, "5min", ((XertApp) adapter.app).getString(2131952332)));
                adapter.themes = new ArrayList<ThemeOption>();
                String name = ((XertApp) adapter.app).getString(2131952314);
                ThemeOption systemOption = new ThemeOption();
                systemOption.key = "system";
                systemOption.label = name;
                systemOption.mode = -1;
                ((ArrayList<ThemeOption>) adapter.themes).add(systemOption);
                name = ((XertApp) adapter.app).getString(2131951898);
                ThemeOption lightOption = new ThemeOption();
                lightOption.key = "light";
                lightOption.label = name;
                lightOption.mode = 1;
                ((ArrayList<ThemeOption>) adapter.themes).add(lightOption);
                name = ((XertApp) adapter.app).getString(2131951771);
                ThemeOption darkOption = new ThemeOption();
                darkOption.key = "dark";
                darkOption.label = name;
                darkOption.mode = 2;
                ((ArrayList<ThemeOption>) adapter.themes).add(darkOption);
                // The stored value defaults to -1, the same mode as the "system" theme option
                // above.
                int value = ((JSONObject) Preferences.getInstance().getSettings().target).optInt("darkmodeValue", -1);
                ThemeDelegate.setNightMode(value);
                // Cleared after the night mode is set, so colours cached under the previous mode
                // are not reused.
                ThemeColors.cache.clear();
                return;
            }
            case 23: {
                SerialQueue task = (SerialQueue) target;
                task.getClass();
                Runnable runnable = (Runnable) argument;
                // The finally block calls scheduleNext even when the task throws, so one failing
                // task does not stall the queue; the exception still reaches the caller once the
                // next task has been scheduled.
                try {
                    runnable.run();
                } finally {
                    task.scheduleNext();
                }
                return;
            }
            case 24: {
                SlideshowMapFragment fragment = (SlideshowMapFragment) target;
                // Adds a marker with the default icon at the given location; overlay must already
                // be set, since it is used without a null check.
                MapController googleMap = fragment.overlay;
                MarkerOptions markerOptions = new MarkerOptions();
                Location location = (Location) argument;
                markerOptions.o = new LatLng(location.getLatitude(), location.getLongitude());
                markerOptions.r = MarkerIcons.defaultIcon();
                googleMap.addMarker(markerOptions);
                return;
            }
            case 25: {
                SlideshowMapFragment fragment = (SlideshowMapFragment) target;
                MapController googleMap = fragment.overlay;
                // Without a map, the radar frame is dropped and the status text stays unchanged.
                if (googleMap != null) {
                    RadarFrame weather = (RadarFrame) argument;
                    // The frame is wrapped in DataWrapper(7, ...) and then in a
                    // TileProviderWrapper, which becomes the options' o field.
                    DataWrapper gridTileProvider = new DataWrapper(7, weather);
                    TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
                    tileOverlayOptions.p = true;
                    tileOverlayOptions.r = true;
                    tileOverlayOptions.s = 0.0f;
                    tileOverlayOptions.o = new TileProviderWrapper(gridTileProvider);
                    MapTileOverlay tileOverlay = null;
                    try {
                        MapDelegateProxy mapProxy = (MapDelegateProxy) googleMap.delegate;
                        Parcel parcel = mapProxy.z();
                        ParcelWriter.writeParcelable(parcel, tileOverlayOptions);
                        // The options go to the map delegate in a parcel, and the reply carries
                        // the overlay's binder, or null if no overlay was returned.
                        Parcel parcel2 = mapProxy.g(parcel, 13);
                        IBinder strongBinder = parcel2.readStrongBinder();
                        TileOverlayDelegate overlayDelegate;
                        if (strongBinder == null) {
                            overlayDelegate = null;
                        } else {
                            // An in-process delegate is used directly; otherwise the binder is
                            // wrapped in a RemoteDelegate proxy for the tile overlay interface.
                            IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
                            if (queryLocalInterface instanceof TileOverlayDelegate) {
                                overlayDelegate = (TileOverlayDelegate) queryLocalInterface;
                            } else {
                                overlayDelegate = new RemoteDelegate(strongBinder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate", 2);
                            }
                        }
                        // The reply parcel is recycled once the binder has been read from it.
                        parcel2.recycle();
                        if (overlayDelegate != null) {
                            tileOverlay = new MapTileOverlay(overlayDelegate);
                        }
                    } catch (RemoteException e) {
                        throw new WrappedException(e, 14);
                    }
                    // The fragment keeps the new overlay, and the int 0 is then sent to the
                    // overlay's delegate.
                    fragment.tileOverlay = tileOverlay;
                    tileOverlay.getClass();
                    try {
                        RemoteDelegate overlayProxy = (RemoteDelegate) tileOverlay.delegate;
                        Parcel parcel3 = overlayProxy.z();
                        parcel3.writeInt(0);
                        overlayProxy.C(parcel3, 10);
                    } catch (RemoteException e) {
                        throw new WrappedException(e, 14);
                    }
                    MultiCallback g = fragment.callback;
                    if (g != null) {
                        // The frame's timestamp is in seconds while Date needs milliseconds, so a
                        // value of 90 becomes 90000 before TIME_FORMAT formats it. The callback's
                        // owner must be a WeatherRadarActivity.
                        long j = weather.data.getLong("timestamp") * 1000L;
                        WeatherRadarActivity weatherRadarActivity = (WeatherRadarActivity) g.owner;
                        String timestamp = DateFormats.TIME_FORMAT.format(new Date(j));
                        weatherRadarActivity.statusText.setText(timestamp);
                    }
                }
                return;
            }
            case 26: {
                RecordingFragment fragment = (RecordingFragment) target;
                try {
                    // Dismisses only while the fragment is added. An exception from the check or
                    // from dismiss is swallowed, so a failed dismiss does not escape run().
                    if (fragment.isAdded()) {
                        fragment.dismiss();
                    }
                } catch (Exception e) {
                    // ignore
                }
                ActionTask popup = (ActionTask) argument;
                if (popup != null) {
                }
                return;
            }
            case 27: {
                SessionBuffer samples = (SessionBuffer) target;
                ArrayList sessions = (ArrayList) argument;
                // In the finally block below, flushing is cleared and its waiters are notified
                // whether the write succeeded or not, so threads waiting for the flush to end are
                // released.
                AtomicBoolean flushing = samples.flushing;
                try {
                    g0_2 config = samples.realmConfig;
                    // The instance is opened from realmConfig in try-with-resources, so it is
                    // closed after the write or the rollback. o(), k() and b() are called in that
                    // order before P(sessions) and q().
                    try (Q_2 realmInstance = config != null ? Q_2.N(config) : null) {
                        realmInstance.o();
                        realmInstance.k();
                        realmInstance.b();
                        try {
                            realmInstance.P(sessions);
                            realmInstance.q();
                        } catch (Throwable e) {
                            if (realmInstance.E()) {
                                realmInstance.d();
                            } else {
                                RealmLog.c("Could not cancel transaction, not currently in a transaction.");
                            }
                            throw e;
                        }
                    }
                } finally {
                    // The flag is set to false before notifyAll, and notifyAll is called while
                    // holding the flushing monitor, as Object.notifyAll requires, so a woken
                    // waiter already sees false.
                    flushing.set(false);
                    synchronized (flushing) {
                        flushing.notifyAll();
                    }
                }
                return;
            }
            // Covers every kind without its own case. s.fragment.getClass() fails fast if the task
            // has no fragment. A non-null WorkoutPlan is set on the SessionHelper singleton with
            // false, and the helper is started; null does nothing.
            default: {
                RefreshTask s = (RefreshTask) target;
                s.fragment.getClass();
                WorkoutPlan athlete = (WorkoutPlan) argument;
                if (athlete != null) {
                    SessionHelper instance = SessionHelper.getInstance();
                    instance.setState(athlete, false);
                    instance.start();
                    return;
                }
                return;
            }
            // Reached through the detailsView set up in case 1; if that listener is null, nothing
            // happens.
            case 28: {
                ListRefreshListener s1 = ((WorkoutDetailFragment) target).detailsView;
                if (s1 != null) {
                    AthleteListFragment fragment = s1.fragment;
                    fragment.getClass();
                    WorkoutPlan athlete = (WorkoutPlan) argument;
                    // The selection is stored in RideHolder even when it is null, replacing any
                    // earlier choice.
                    RideHolder.getInstance().selected = athlete;
                    // A chosen workout finishes the whole list activity; null instead rebuilds the
                    // list in place.
                    if (athlete != null) {
                        fragment.getActivity().finish();
                    } else {
                        // The rebuild goes in order: clear the filtered results, apply the filter
                        // again with the current search text, re-sort, hand the adapter the new
                        // list and call its d().
                        fragment.filteredResults.clear();
                        fragment.applyFilter(fragment.searchBox.getText().toString());
                        List a = fragment.athletes = fragment.sortedAthletes();
                        MonitorAdapter cVar = fragment.adapter;
                        cVar.items = a;
                        cVar.d();

                        RecyclerView recyclerView = fragment.athleteList;
                        // Scrolls to the top only when the recycler's L flag is false and it has a
                        // layout manager.
                        if (!recyclerView.L) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                        }
                        // The re-sorted list is saved before the host activity refreshes.
                        fragment.saveAthletes(fragment.athletes);
                        ((AutoDimActivity) fragment.getActivity()).refresh();
                    }
                }
            }
        }
    }
}
