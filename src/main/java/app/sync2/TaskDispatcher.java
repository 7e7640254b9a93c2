/*
 * Holds many unrelated helpers behind one class, and the final kind chosen by the constructor
 * decides which branch the shared callback methods run and how they read the untyped target and
 * source fields. The roles are: building workout plans and ride activity lists from HTTP and JSON
 * results, chaining sync tasks, wrapping the ANT radio service and channel, sending Google Maps
 * calls through binder parcels, keeping per-view listener records for a layout, and routing logged
 * events. A caller must construct an instance with the kind and objects that the method it will
 * call expects. Most instance methods cast target and source without checks, so a mismatch
 * surfaces as ClassCastException. The static rating, period and ANT version helpers share only the
 * antServiceVersion field.
 */
package app.sync2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.analytics.AnalyticsEvent;
import app.anim.HolderInfo;
import app.ant.parcel.AntMessageListener;
import app.antservice.AntService;
import app.antservice.AntServiceProxy;
import app.async.AsyncResult;
import app.async.TaskContinuation;
import app.binder.MarkerDelegate;
import app.binder.MarkerDelegateProxy;
import app.binder.ParcelUtils;
import app.callbacks.ResultCallback;
import app.callbacks.TaskCallback;
import app.callbacks.TaskResult;
import app.checks.Checks;
import app.collection.ChildList;
import app.collection.Sentinels;
import app.collection.ViewStateMap;
import app.errors.RemoteCallException;
import app.events.EventLogger;
import app.fragment.callbacks.ResponseHandler;
import app.home.DispatchRunnable;
import app.home.ui.MultiCallback;
import app.http.Callback;
import app.http.ResultValue;
import app.layout.BoundsCheck;
import app.layout.BoundsHelper;
import app.layout.ChildView;
import app.layout.ViewState;
import app.maps.MapDelegate;
import app.markers.DetailedMapMarker;
import app.markers.MapMarker;
import app.metrics.MetricsBuilder;
import app.model.ModelHolder;
import app.model.SyncResult;
import app.network.NetworkUtils;
import app.power.RideSession;
import app.report.ErrorReporter;
import app.ride.SessionLoader;
import app.ride.data.ActivitySummary;
import app.ride.data.RideSample;
import user.UserSession;
import route.tracking.AppSettings;
import app.solver.IntArrayHolder;
import app.solver.StringBuilderUtils;
import app.sync.SyncSource;
import app.sync.SyncStep;
import app.sync.SyncWorker;
import app.tasks3.WorkoutCallback;
import app.trainer.WorkoutPlan;
import net.HttpCall;
import app.ui2.DispatcherReceiver;
import app.ui2.FallbackEventLogger;
import app.ui2.LoginTask;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.util.CallbackHolder;
import app.util2.FailureListener;
import app.util2.PermissionHelper;
import app.wrapper.ObjectHandle;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Q_2;
import io.realm.d0_2;
import io.realm.g0_2;
import io.realm.internal.OsObjectStore;

import j$.util.Objects;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose helper; the behaviour of most members is selected by {@code kind}.
 */
public final class TaskDispatcher implements Callback, DispatcherReceiver, AntMessageListener, TaskCallback, ResultCallback, FailureListener, TaskContinuation {

    /**
     * Cached version code of the ANT socket service package. It is -1 until readAntServiceVersion
     * succeeds with a context, and 0 once that package is found missing; needsVersionCheck reads
     * it.
     */
    public static int antServiceVersion = -1;
    /**
     * Chooses the branch taken in onResult2, onFailure, onHttpResponse, onSubmitTask, onResult and
     * toString. Some constructors fix it themselves (4, 13, 14, 16, 22), and because it is final
     * one instance keeps a single role.
     */
    public final int kind;
    /**
     * Holds whatever the current kind needs, for example the map delegate for kind 13, the
     * AntService for kind 4, or the result callback for the HTTP kinds.
     */
    public Object target;
    /**
     * Second role-dependent slot. For kind 4 it starts null and getAntChannel later fills it with
     * the cached channel; for kind 22 it holds the reused BoundsCheck.
     */
    public Object source;

    public TaskDispatcher(int mode, Object source) {
        kind = mode;
        this.source = source;
    }

    /**
     * The boolean is never read; it only gives this constructor its own signature.
     */
    public TaskDispatcher(int mode, Object source, Object target, boolean dummy) {
        kind = mode;
        this.source = source;
        this.target = target;
    }

    /**
     * Leaves target and source null, so only methods that read neither field, or that first assign
     * them, work on such an instance.
     */
    public TaskDispatcher(int mode, boolean dummy) {
        kind = mode;
    }

    /**
     * Same fields as the four-argument form, with target taken first.
     */
    public TaskDispatcher(Object target, int mode, Object source) {
        kind = mode;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 13 wraps a map delegate for the Google Maps calls; the delegate is checked for null
     * before it is stored, so the map methods can cast target directly.
     */
    public TaskDispatcher(MapDelegate delegate) {
        kind = 13;
        Checks.checkNotNull(delegate);
        target = delegate;
    }

    /**
     * Kind 21 gets two count arrays, and clearCounts empties only the target one. Kind 23 gets the
     * view-state map and child list used by putChangeListener, consumeChangeListener,
     * clearPendingFlag and unregisterView. Every other kind gets two atomic counters.
     */
    public TaskDispatcher(int mode) {
        kind = mode;
        switch (mode) {
            case 21:
                target = new SparseIntArray();
                source = new SparseIntArray();
                return;
            case 23:
                target = new ViewStateMap(0);
                source = new ChildList();
                return;
            default:
                target = new AtomicInteger();
                source = new AtomicInteger();
                return;
        }
    }

    /**
     * Kind 14 keeps only the context; target is cleared explicitly.
     */
    public TaskDispatcher(Context source) {
        kind = 14;
        this.source = source;
        target = null;
    }

    /**
     * Kind 16 keeps the sync source and the executor that onSubmitTask schedules on; the name
     * argument is not stored.
     */
    public TaskDispatcher(SyncSource source, ExecutorService executor, String name) {
        kind = 16;
        this.source = source;
        target = executor;
    }

    /**
     * Kind 4 resolves the binder to an AntService. An implementation living in the same process is
     * used directly; otherwise a proxy forwards calls over the binder. A null binder throws after
     * target has already been set to null.
     */
    public TaskDispatcher(IBinder bus) {
        kind = 4;
        AntService service;
        if (bus == null) {
            service = null;
        } else {
            // The descriptor must match the interface token that getAntChannel writes, or a
            // same-process implementation is not found and the proxy path is taken.
            IInterface iInterfaceQueryLocalInterface = bus.queryLocalInterface("com.dsi.ant.ipc.aidl.IAntServiceAidl");
            if (iInterfaceQueryLocalInterface != null && (iInterfaceQueryLocalInterface instanceof AntService)) {
                service = (AntService) iInterfaceQueryLocalInterface;
            } else {
                AntServiceProxy proxy = new AntServiceProxy();
                proxy.remote = bus;
                service = proxy;
            }
        }
        target = service;
        if (service == null) {
            throw new IllegalArgumentException("The given service binder does not seem to be for the ANT Radio Service");
        }
    }

    /**
     * Kind 22 pairs the layout helper with one BoundsCheck that starts with zero flags.
     * findFirstVisibleView and isViewInBounds overwrite its fields on every call instead of
     * allocating a new one.
     */
    public TaskDispatcher(BoundsHelper layout) {
        kind = 22;
        target = layout;
        BoundsCheck check = new BoundsCheck();
        check.flags = 0;
        source = check;
    }

    @Override
    public void onResult2(TaskDispatcher taskDispatcher) {
        switch (kind) {
            case 2:
                MetricsBuilder summary = (MetricsBuilder) source;
                List active = (List) target;

                // The loop is bounded by workoutNames only. workoutIds and workoutInfo are read at
                // the same index, so they must be at least as long or get throws
                // IndexOutOfBoundsException.
                int i = 0;
                while (i < ((ArrayList) summary.workoutNames).size()) {
                    JSONObject metadata = null;

                    // A NullPointerException while copying the info map, for example when the
                    // entry is null, leaves metadata null instead of stopping the whole list.
                    try {
                        Map info = (Map) ((ArrayList) summary.workoutInfo).get(i);
                        metadata = new JSONObject(info);
                    } catch (NullPointerException ne) {
                        metadata = null;
                    }

                    WorkoutPlan listed = new WorkoutPlan(taskDispatcher, (String) ((ArrayList) summary.workoutIds).get(i),
                            (String) ((ArrayList) summary.workoutNames).get(i), metadata);

                    active.add(listed);
                    i++;
                }
                break;

            default:
                JSONObject workout = (JSONObject) target;

                Long exchange = null;
                String channel = null;
                String group = null;

                // Missing keys give null. An exception on any key skips the remaining reads, so a
                // non-numeric start_date also leaves channel and group null.
                try {
                    exchange = workout.has("start_date") ? Long.valueOf(workout.getLong("start_date")) : null;
                    channel = workout.has("chat_channel") ? workout.getString("chat_channel") : null;
                    if (workout.has("group_id")) {
                        group = workout.getString("group_id");
                    }
                } catch (Exception e) {
                }

                // optString yields an empty string, not null, for a missing workout_id or workout
                // key.
                WorkoutPlan trainerActivity = new WorkoutPlan(taskDispatcher,
                        workout.optString("workout_id"),
                        workout.optString("workout"),
                        null,
                        exchange,
                        channel, group);

                ((SessionLoader) ((MultiCallback) source).owner).load(trainerActivity);
                break;
        }
    }

    @Override
    public void runSyncCallback() {
        String tag = (String) target;
        g0_2 realm = RideSession.openRealm(tag);
        if (realm != null) {
            Q_2.K(realm);
        }
        io.realm.mongodb.sync.j_2 task = (io.realm.mongodb.sync.j_2) source;
        task.run();
    }

    /**
     * Returns decay times exp(-f/(f*multi+timeRemaining)) minus decay, where f scales timeElapsed
     * minus count1. Example: decay 100, count1 0, timeElapsed 10, timeRemaining 10, multi 0 gives
     * f = 10 and 100*e^-1 - 100 ≈ -63.2. A timeElapsed of 0 divides by zero and yields NaN or
     * infinity.
     */
    public static double countPeriods(double decay, double count1, double timeElapsed, double timeRemaining, double multi) {
        double factor = (timeElapsed - count1) * (1 + ((count1 * 4) / timeElapsed) * Math.exp((count1 * -8) / timeElapsed));
        return decay * Math.exp(0 - (factor * 1) / (factor * multi + timeRemaining)) - decay;
    }

    /**
     * Repeats the glyph count times and adds a half glyph when asked; a count of zero or less
     * gives only the optional half.
     */
    public static String constructStars(int count, boolean half) {
        int i;
        StringBuffer ratingString = new StringBuffer();
        for (i = 0; i < count; i++) {
            ratingString.append("◆");
        }
        if (half) {
            ratingString.append("½");
        }
        return ratingString.toString();
    }

    /**
     * Maps a rating onto nine steps with inclusive upper bounds. For example 50 gives one and a
     * half glyphs, 50.1 gives two, and anything above 150 gives five. NaN fails every comparison
     * and also gives five.
     */
    public static String countRatings(double rating) {
        if (rating <= 45.0d) {
            return constructStars(1, false);
        }
        if (rating <= 50.0d) {
            return constructStars(1, true);
        }
        if (rating <= 62.0d) {
            return constructStars(2, false);
        }
        if (rating <= 75.0d) {
            return constructStars(2, true);
        }
        if (rating <= 90.0d) {
            return constructStars(3, false);
        }
        if (rating <= 110.0d) {
            return constructStars(3, true);
        }
        if (rating <= 130.0d) {
            return constructStars(4, false);
        }
        if (rating <= 150.0d) {
            return constructStars(4, true);
        }
        return constructStars(5, false);
    }

    /**
     * Counts how many full groups of numImages fit into count. For a positive numImages the
     * counter resets whenever it reaches numImages, so the final check never fires and the result
     * equals count / numImages: 7 and 3 give 2, and 9 and 3 give 3. A numImages of zero or less
     * makes every item start a group and returns count + 1.
     */
    public static int countAttributes(int count, int numImages) {
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < count; i4++) {
            i3++;
            if (i3 == numImages) {
                i2++;
                i3 = 0;
            } else if (i3 > numImages) {
                i2++;
                i3 = 1;
            }
        }
        if (i3 + 1 > numImages) {
            return i2 + 1;
        }
        return i2;
    }

    /**
     * A null context skips the lookup and returns the cached value, which is -1 if no lookup has
     * succeeded yet. A missing package stores 0.
     */
    public static int readAntServiceVersion(Context context) {
        if (context != null) {
            try {
                antServiceVersion = context.getPackageManager().getPackageInfo("com.dsi.ant.service.socket", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                antServiceVersion = 0;
            }
        }
        return antServiceVersion;
    }

    /**
     * True while the version is still unknown (-1) or above 40000. A missing service (0) and
     * versions from 1 to 40000 return false.
     */
    public static boolean needsVersionCheck() {
        return antServiceVersion > 40000 || antServiceVersion == -1;
    }

    /**
     * Scans the hidden-child list from its end for this exact instance, comparing references. It
     * replaces the last match with the REMOVED sentinel and marks the list modified. Then it drops
     * the view's state record, clears it and returns it to the pool so stale listeners are not
     * reused.
     */
    public void unregisterView(ChildView view) {
        ChildList hiddenChildren = (ChildList) source;
        int index = hiddenChildren.size() - 1;
        while (index >= 0) {
            if (view != hiddenChildren.get(index)) {
                index--;
                continue;
            }
            Object[] values = hiddenChildren.values;
            Object element = values[index];
            Object obj = Sentinels.REMOVED;
            // A slot that already holds the sentinel is left alone, and the modified flag is not
            // set again for it.
            if (element != obj) {
                values[index] = obj;
                hiddenChildren.modified = true;
            }
            break;
        }

        ViewState info = (ViewState) ((ViewStateMap) target).remove(view);
        if (info != null) {
            info.flags = 0;
            info.preListener = null;
            info.postListener = null;
            ViewState.pool.recycle(info);
        }
    }

    /**
     * A null target does nothing. The ride is reset before start so that the new session does not
     * carry over earlier state.
     */
    public void startSession(MainService service, String intent) {
        RideSession ride = (RideSession) target;
        if (ride != null) {
            ride.reset();
            ride.start(service, intent, null);
        }
    }

    @Override
    public String toString() {
        // Kind 29 prints the first nine values of the holder followed by the holder itself, so the
        // holder must have at least nine values. A null holder prints "[ ] null".
        switch (kind) {
            case 29:
                IntArrayHolder holder = (IntArrayHolder) target;
                String text = "[ ";
                if (holder != null) {
                    for (int i = 0; i < 9; i++) {
                        text = StringBuilderUtils.builderOf(text).append(((IntArrayHolder) target).values[i]).append(" ").toString();
                    }
                }
                return text + "] " + (IntArrayHolder) target;
            default:
                return super.toString();
        }
    }

    /**
     * The getClass call throws on a null session before the model is read. The lap sample takes
     * peak power, threshold power, high-intensity energy and body mass from the model's physiology
     * defaults.
     */
    public void setupLapSession() {
        RideSession session = (RideSession) target;
        session.getClass();
        session.lapData = new RideSample("lap",
                ((ScaledParameter) ((PhysiologyDefaults) ((ModelHolder) source).physiology).peakPower).value,
                ((ScaledParameter) ((PhysiologyDefaults) ((ModelHolder) source).physiology).thresholdPower).value,
                ((ScaledParameter) ((PhysiologyDefaults) ((ModelHolder) source).physiology).highIntensityEnergy).value,
                ((PersistedSetting) ((PhysiologyDefaults) ((ModelHolder) source).physiology).bodyMass).value);
    }

    /**
     * Writes the options into a parcel from the delegate and sends it with code 11. It then reads
     * a binder from the reply; a null binder yields a null marker. A RemoteException is wrapped in
     * the unchecked RemoteCallException with code 14, as in the other map methods.
     */
    public MapMarker addMarker(MarkerOptions options) {
        try {
            // The block never runs; it only keeps the RemoteException catch valid Java for a body
            // whose shown calls do not declare that exception.
            if (false) {
                throw (RemoteException) null;
            }
            F_2 sdk = (MapDelegate) target;
            Parcel sdkParcel = sdk.z();
            ParcelUtils.writeParcelable(sdkParcel, options);
            Parcel response = sdk.g(sdkParcel, 11);
            IBinder paramsBinder = response.readStrongBinder();
            MarkerDelegate sdkObj;
            if (paramsBinder == null) {
                sdkObj = null;
            } else {
                // A delegate in the same process is used directly; otherwise calls go through a
                // proxy over the binder.
                IInterface jIFace = paramsBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                if (jIFace instanceof MarkerDelegate) {
                    sdkObj = (MarkerDelegate) jIFace;
                } else {
                    sdkObj = new MarkerDelegateProxy(paramsBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 2);
                }
            }

            // The reply is recycled only after the binder has been read from it, because recycling
            // first would lose the data.
            response.recycle();
            MapMarker marker = null;
            if (sdkObj != null) {
                // Options whose E field equals 1 get the detailed marker type; all other values
                // get the plain marker.
                if (options.E == 1) {
                    marker = new DetailedMapMarker(sdkObj);
                } else {
                    marker = new MapMarker(sdkObj);
                }
            }
            return marker;
        } catch (RemoteException e) {
            throw new RemoteCallException(e, 14);
        }
    }

    /**
     * Any positive availableSpace returns at once. Otherwise it calls OsObjectStore.f only when
     * OsObjectStore.d reports -1 for the realm's shared state.
     */
    public void ensureRealmSchema(int availableSpace) {
        if (availableSpace > 0) {
            return;
        }
        ((d0_2) target).c.getClass();
        io.realm.e_2 try_realm = (io.realm.m_2) source;
        if (OsObjectStore.d(try_realm.s) != -1) {
            return;
        }
        // The value is read again after beginTransaction, so f runs only if it is still -1 once
        // the write transaction is held.
        try_realm.s.beginTransaction();
        if (OsObjectStore.d(try_realm.s) == -1) {
            OsObjectStore.f(try_realm.s);
        }
        try_realm.s.commitTransaction();
        return;
    }

    /**
     * Sends the style options with code 91. The int in the reply is read and discarded, and the
     * reply is recycled.
     */
    public void setMapStyle(MapStyleOptions style) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            F_2 sdk = (MapDelegate) target;
            Parcel sdkParcel = sdk.z();
            ParcelUtils.writeParcelable(sdkParcel, style);
            Parcel response = sdk.g(sdkParcel, 91);
            response.readInt();
            response.recycle();
        } catch (RemoteException e) {
            throw new RemoteCallException(e, 14);
        }
    }

    /**
     * Writes the single int argument 1 and passes the parcel with code 16 to C. No reply parcel is
     * handled here.
     */
    public void enableMyLocation() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            F_2 sdk = (MapDelegate) target;
            Parcel sdkParcel = sdk.z();
            sdkParcel.writeInt(1);
            sdk.C(sdkParcel, 16);
        } catch (RemoteException e) {
            throw new RemoteCallException(e, 14);
        }
    }

    /**
     * Keeps the requested padding, then applies it plus the shadow insets. For example, a left
     * padding of 8 with a left shadow inset of 2 gives 10.
     */
    public void setCardPadding(int l, int t, int r, int b) {
        CardView cardView = (CardView) source;
        cardView.r_3.set(l, t, r, b);
        Rect shadow = cardView.q;
        CardView.a(cardView, l + shadow.left, t + shadow.top, r + shadow.right, b + shadow.bottom);
    }

    /**
     * Writes the update's wrapped handle into the parcel as an interface and passes it with code 4
     * to C.
     */
    public void setCameraUpdate(CallbackHolder update) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            F_2 sdk = (MapDelegate) target;
            ObjectHandle wrapped = update.callback;
            Parcel sdkParcel = sdk.z();
            ParcelUtils.writeInterface(sdkParcel, wrapped);
            sdk.C(sdkParcel, 4);
        } catch (RemoteException e) {
            throw new RemoteCallException(e, 14);
        }
    }

    /**
     * Returns the scaled peakPower value of the model's physiology defaults, the same number
     * setupLapSession passes first.
     */
    public double getTotalDistance() {
        return ((ScaledParameter) ((PhysiologyDefaults) ((ModelHolder) source).physiology).peakPower).value;
    }

    /**
     * Clears only the target array of a kind 21 instance; the source array keeps its entries.
     */
    public void clearCounts() {
        ((SparseIntArray) target).clear();
    }

    /**
     * Sends an empty request with code 1. The reply starts with an int: 0 means no position and
     * null is returned; otherwise the CameraPosition creator reads the rest.
     */
    public CameraPosition getCameraPosition() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            F_2 sdk = (MapDelegate) target;
            Parcel response = sdk.g(sdk.z(), 1);
            Parcelable.Creator<CameraPosition> creator = CameraPosition.CREATOR;
            CameraPosition position = (CameraPosition) (response.readInt() == 0 ? null
                    : (Parcelable) creator.createFromParcel(response));
            response.recycle();
            return position;
        } catch (RemoteException e) {
            throw new RemoteCallException(e, 14);
        }
    }

    /**
     * Gets or creates a pooled record for the holder, stores the post listener and sets bit 8.
     * consumeChangeListener with mode 8 later returns that listener and clears the bit.
     */
    public void putChangeListener(ChildView layoutHolder, HolderInfo changeListener) {
        ViewStateMap layoutChanges = (ViewStateMap) target;
        ViewState record = (ViewState) layoutChanges.get(layoutHolder);
        if (record == null) {
            record = ViewState.obtain();
            layoutChanges.put(layoutHolder, record);
        }
        record.postListener = changeListener;
        record.flags |= 8;
    }

    /**
     * Walks child indexes from range1 toward range2, excluding range2, stepping by +1 or -1; equal
     * bounds give null without a check. A child matching the point_a flags is returned at once.
     * For point_b flags, the last matching child is kept and returned after the walk. Zero flags
     * skip that test.
     */
    public View findFirstVisibleView(int range1, int range2, int point_a, int pointB) {
        BoundsHelper bounds = (BoundsHelper) target;
        int start = bounds.getStartAfterPadding();
        int end = bounds.getEndAfterPadding();
        int count = range2 > range1 ? 1 : -1;
        View markerView = null;
        for (int i = range1; i != range2; i += count) {
            View c;
            switch (bounds.type) {
                case 0:
                    c = bounds.layoutManager.getChildAt(i);
                    break;
                default:
                    c = bounds.layoutManager.getChildAt(i);
                    break;
            }
            int verticalValue = bounds.getDecoratedStart(c);
            int side = bounds.getDecoratedEnd(c);
            BoundsCheck facts = (BoundsCheck) source;
            facts.parentStart = start;
            facts.parentEnd = end;
            facts.childStart = verticalValue;
            facts.childEnd = side;
            if (point_a != 0) {
                facts.flags = point_a;
                if (facts.matches()) {
                    return c;
                }
            }
            if (pointB != 0) {
                facts.flags = pointB;
                if (facts.matches()) {
                    markerView = c;
                }
            }
        }
        return markerView;
    }

    /**
     * Creates the channel once and caches it in source, so later calls return the same object
     * without a binder call. Target must be the proxy form of the service, because the call goes
     * through its remote binder.
     */
    public com.dsi.ant.channel.a_2 getAntChannel() throws RemoteException {
        com.dsi.ant.channel.a_2 channel;
        if (source == null) {
            AntServiceProxy service = (AntServiceProxy) ((AntService) target);
            service.getClass();
            Parcel request = Parcel.obtain();
            Parcel result = Parcel.obtain();
            IBinder binder = null;
            try {
                request.writeInterfaceToken("com.dsi.ant.ipc.aidl.IAntServiceAidl");
                request.writeInt(1);
                service.remote.transact(1, request, result, 0);
                // Rethrows an exception reported by the service before the binder is read. The
                // finally block still recycles both parcels in that case.
                result.readException();
                binder = result.readStrongBinder();
            } finally {
                result.recycle();
                request.recycle();
            }
            channel = new com.dsi.ant.channel.a_2(binder);
            source = channel;
        }
        return (com.dsi.ant.channel.a_2) source;
    }

    /**
     * The mode must be 4 (pre) or 8 (post). Example: a record with flags 12 consumed with 4 keeps
     * bit 8 and returns the pre listener. Consuming with 8 next leaves 0 in bits 4 and 8, so the
     * record is removed and recycled.
     */
    public HolderInfo consumeChangeListener(ChildView layoutHolder, int Mode) {
        ViewStateMap layoutChanges = (ViewStateMap) target;
        int index = layoutChanges.indexOf(layoutHolder);
        if (index < 0) {
            return null;
        }
        ViewState record = (ViewState) layoutChanges.valueAt(index);
        if (record == null || (record.flags & Mode) == 0) {
            return null;
        }
        // Only bits 4 and 8 decide whether the record stays, so a record whose remaining flags are
        // only bit 1 is dropped.
        int flags = (record.flags = (record.flags & (~Mode))) & 12;
        HolderInfo result = null;
        if (Mode == 4) {
            result = record.preListener;
        } else if (Mode == 8) {
            result = record.postListener;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        if (flags == 0) {
            layoutChanges.removeAt(index);
            record.flags = 0;
            record.preListener = null;
            record.postListener = null;
            ViewState.pool.recycle(record);
        }
        return result;
    }

    /**
     * Clears only bit 1 of an existing record. The listeners stay in place, and the record is kept
     * even if its flags become zero.
     */
    public void clearPendingFlag(ChildView layoutHolder) {
        int flag = 1;
        ViewState layoutRecord = (ViewState) ((ViewStateMap) target).get(layoutHolder);
        if (layoutRecord == null) {
            return;
        }
        layoutRecord.flags &= ~flag;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        switch (kind) {
            case 0:
                ((WorkoutCallback) target).onLoadFailure(e);
                break;

            default:
                TaskResult result = new TaskResult(3, null);
                ((ResultCallback) target).onResult(result);
                break;
        }
    }

    @Override
    public void onHttpResponse(ResultValue response) {
        switch (kind) {
            case 0:
                // Attaches the cached workout info under "info" only when the workout id is found
                // and its index lies inside workoutInfo. A JSONException there is ignored, and the
                // data is returned without it.
                JSONObject data = AuthClient.parseJson(response.body.string());
                MetricsBuilder summary = MetricsBuilder.fromContext((Context) source);

                int index = ((ArrayList) summary.workoutIds).indexOf(data.optString("workout_id"));

                if (index > -1 && index < ((ArrayList) summary.workoutInfo).size()) {
                    Map info = (Map) ((ArrayList) summary.workoutInfo).get(index);

                    try {
                        data.putOpt("info", new JSONObject(info));
                    } catch (JSONException je) {
                    }
                }

                ((WorkoutCallback) target).onResult(data);
                break;

            default:
                ResultCallback output = (ResultCallback) target;
                TaskResult result;

                // A 401 gives status 2 and any other non-200 code gives status 3; the body is
                // parsed only for 200.
                if (response.statusCode == 401) {
                    result = new TaskResult(2, null);
                    output.onResult(result);
                    break;
                } else {
                    if (response.statusCode != 200) {
                        result = new TaskResult(3, null);
                        output.onResult(result);
                        break;
                    }
                }

                JSONObject json = AuthClient.parseJson(response.body.string());
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS z");

                Date now = new Date();
                // The cutoff is three months before now.
                Calendar oneMonthAgo = Calendar.getInstance();
                oneMonthAgo.setTime(now);
                oneMonthAgo.add(Calendar.MONTH, -3);
                Calendar rideDate = Calendar.getInstance();
                JSONArray activities = null;

                // A reply that fails isSuccess or has no activities array gives status 3.
                if (AuthClient.isSuccess(json) && (activities = json.optJSONArray("activities")) != null) {
                    ArrayList<ActivitySummary> summaries = new ArrayList<ActivitySummary>();

                    if (activities.length() > 0) {
                        for (int i = 0; i < activities.length(); i++) {
                            JSONObject activity = activities.optJSONObject(i);
                            if (activity == null) continue;

                            String uuid = activity.optString("path");

                            if (uuid != null) {
                                JSONObject dateObj = activity.optJSONObject("start_date");

                                if (dateObj != null) {
                                    String date = dateObj.optString("date");
                                    String tz = dateObj.optString("timezone");

                                    if (date != null && tz != null) {
                                        try {
                                            // On a parse failure the activity is skipped rather
                                            // than added with a stale date. Fractions longer than
                                            // milliseconds are cut to three digits before parsing.
                                            Date dateTime = formatter.parse(date.replaceFirst("(\\.\\d{3})\\d+", "$1") + " " + tz);
                                            rideDate.setTime(dateTime);

                                            // An activity older than the cutoff ends the whole
                                            // loop, so no entry after it is read.
                                            if (oneMonthAgo.after(rideDate)) {
                                                break;
                                            }
                                        } catch (Exception e) {
                                            continue;
                                        }
                                    }
                                }

                                ActivitySummary shortRide = new ActivitySummary();

                                shortRide.externalId = activity.optString("name");
                                String notes = activity.optString("description");

                                // rideDate keeps the last parsed date, so an activity without
                                // start_date gets the previous activity's date, or the calendar's
                                // creation time if no date has been parsed yet.
                                shortRide.date = rideDate.getTime();

                                shortRide.uuid = uuid;

                                String mapUrl = activity.optString("map_url", null);
                                shortRide.location = mapUrl;

                                // Missing numbers default to 0. Distance, duration and elevation
                                // gain land in maxSpeed, minElevation and bestPace respectively.
                                shortRide.maxSpeed = activity.optDouble("distance", 0);

                                shortRide.minElevation = activity.optDouble("duration", 0);

                                double elevGain = activity.optDouble("total_elevation_gain", 0);
                                shortRide.bestPace = elevGain;

                                // An empty or null tag takes activity_type, which falls back to
                                // "Cycling".
                                if (shortRide.tag == null || shortRide.tag.equalsIgnoreCase("")) {
                                    String activityType = activity.optString("activity_type", "Cycling");
                                    shortRide.tag = activityType;
                                }

                                summaries.add(shortRide);
                            }
                        }
                    }

                    // Placeholder entry marking that more activities exist than were listed
                    if (activities.length() > summaries.size()) {
                        // Added when any array entry was skipped or cut off, so the list ends with
                        // one entry flagged synced.
                        ActivitySummary dummy = new ActivitySummary();
                        dummy.synced = true;

                        int unit = summaries.size();

                        summaries.add(dummy);
                    }

                    // Status 1 carries the list, placeholder included.
                    output.onResult(new TaskResult(1, summaries));
                } else {
                    result = new TaskResult(3, null);
                    output.onResult(result);
                }
                break;

        }
    }

    @Override
    public AsyncResult onSubmitTask(Object completed) {
        AsyncResult resultTask;
        switch (kind) {
            case 16:
                if ((SyncResult) completed == null) {
                    resultTask = ErrorReporter.completed(null);
                } else {
                    List<AsyncResult> tasks = Arrays.asList(new AsyncResult[]{
                            SyncWorker.prepare(((SyncSource) source).syncer),
                            ((SyncSource) source).syncer.scheduler.schedule((ExecutorService) target, null)
                    });
                    resultTask = ErrorReporter.whenAll(tasks);
                }
                return resultTask;

            case 17:
                if ((SyncResult) completed == null) {
                    resultTask = ErrorReporter.completed(null);
                } else {
                    // The step's owner is a TaskDispatcher whose source is the SyncWorker, as the
                    // default branch builds it.
                    SyncWorker check = (SyncWorker) ((TaskDispatcher) ((SyncStep) source).owner).source;
                    SyncWorker.prepare(check);
                    check = (SyncWorker) ((TaskDispatcher) ((SyncStep) source).owner).source;
                    check.scheduler.schedule((ExecutorService) target, null);
                    ((SyncWorker) ((TaskDispatcher) ((SyncStep) source).owner).source).notifier.notifyCompletion(null);
                    resultTask = ErrorReporter.completed(null);
                }
                return resultTask;

            default:
                Boolean status = (Boolean) completed;
                resultTask = ((SyncWorker) source).dispatcher.dispatch(new SyncStep(this, 0, status));
                break;
        }

        return resultTask;
    }

    /**
     * Does nothing for a null context or when the service or its dispatcher is absent, so the
     * callback may never be called.
     */
    public static void deliverServiceInstance(Context context, DispatcherReceiver callback) {
        if (context == null) {
            return;
        }
        XertApp app = (XertApp) context.getApplicationContext();
        MainService service = app.getServiceRef();
        TaskDispatcher helper = service == null ? null : service.dispatcher;
        if (helper != null) {
            callback.onResult2(helper);
        }
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 9:
                Boolean status = (Boolean) result;
                AnalyticsEvent completed = new AnalyticsEvent((String) target, 7);
                AppSettings.getInstance().replaceSettings(completed, null);
                io.realm.mongodb.sync.j_2 task = new io.realm.mongodb.sync.j_2(this, 16, status);
                PermissionHelper.runOnMainThread(task);
                break;

            default:
                String text = (String) result;
                ((TextItem) source).text = text;
                ((TextItem) source).persistValue();
                ((ResponseHandler) target).onResult(text);
                break;
        }
    }

    @Override
    public void onLoginFailure(Exception error) {
        LoginActivity activity = (LoginActivity) source;
        boolean configured = NetworkUtils.isConfigured(activity);

        if (configured != true) {
            activity.setLoading(false);

            if (UserSession.getInstance().isSuccess()) {
                DispatchRunnable r = new DispatchRunnable(12, this);
                PermissionHelper.runOnMainThread(r);
            } else {
                PermissionHelper.runOnMainThread(new LoginTask(activity, 4));
            }
        }
    }

    @Override
    public void onClosed() {
        if (((AntChannel) source).q_2) {
            ((AntMessageListener) target).onClosed();
        }
    }

    @Override
    public void onMessage(int messageId, AntMessageParcel message) {
        if (((AntChannel) source).q_2) {
            ((AntMessageListener) target).onMessage(messageId, message);
        }
    }

    /**
     * Fills the shared BoundsCheck with the padded parent edges and the view's decorated edges and
     * tests the fixed flags 24579. Those flags stay set for the next caller of the shared object.
     */
    public boolean isViewInBounds(View view) {
        BoundsHelper bounds = (BoundsHelper) target;
        int eventX = bounds.getStartAfterPadding();
        int eventY = bounds.getEndAfterPadding();
        int event_b = bounds.getDecoratedStart(view);
        int event_c = bounds.getDecoratedEnd(view);
        BoundsCheck metrics = (BoundsCheck) source;
        metrics.parentStart = eventX;
        metrics.parentEnd = eventY;
        metrics.childStart = event_b;
        metrics.childEnd = event_c;
        metrics.flags = 24579;
        return metrics.matches();
    }

    /**
     * A bundle without a name logs nothing, and missing params become an empty bundle. Params
     * whose "_o" is "clx" go to the target logger and all others to the source; a null chosen
     * logger drops the event.
     */
    public void dispatchEvent(Bundle bundle) {
        Objects.toString(bundle);
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            // Events originating from "clx" go to the target logger, all others to the source logger
            EventLogger logger;
            if ("clx".equals(params.getString("_o"))) {
                logger = (MetricsBuilder) target;
            } else {
                logger = (FallbackEventLogger) source;
            }
            if (logger != null) {
                logger.logEvent(string, params);
            }
        }
    }
}
