/*
 * Packs many unrelated small jobs into one Runnable. The integer kind, fixed by the constructor,
 * picks the branch that run() takes, and first and second hold that job's two inputs. Most kinds
 * do their work inline in run(), while kinds 8, 20 and 24 hand off to drainBatch, runDrainQueue
 * (which calls drainQueue) and initializeMeasurement. Some kinds reuse their fields across runs:
 * kind 1 refills the list made in its constructor, kinds 8 and 20 overwrite second with the
 * runnable in progress, and kind 19 reposts itself each animation frame. Any throwable inside
 * run() leaves unchanged through sneakyThrow, and toString gives custom text only for kinds 0 and
 * 20.
 */
package app.async;

import app.task.MultiTaskRunnable;

import D6.D_2;
import D6.s_2;
import D6.y_2;

import app.home.ui.EventReceiver;
import app.home.ui.MonitorAdapter;
import app.home.ui.RecordingConfigFragment;

import I6.h_2;

import app.metric.MetricKey;

import P0.g_2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.activity.ActivityPresenter;
import app.dispatch.TaskDispatcher;
import app.chart2.ChartFragment;
import app.live.ProgressView;
import app.ride.CountdownState;
import app.trainer.WorkoutController;
import app.ui.CountdownFragment;

import c3.j_2;
import c3.l_2;

import com.velvono.xertebc.web_api_interface.ActivityItemView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.G4_2;
import com.google.android.gms.internal.measurement.H_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.internal.measurement.x3;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzmv;
import com.google.android.gms.measurement.internal.zzn;
import com.google.firebase.analytics.FirebaseAnalytics;

import remote.binder.q;

import g6.i;

import app.async.b_2;

import io.realm.O_2;
import io.realm.Y;
import io.realm.exceptions.RealmException;
import io.realm.internal.u_2;
import io.realm.log.RealmLog;

import j$.util.Objects;

import java.io.File;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import app.ui2.Utils;

import app.power.RideSession;

import v3.B0_2;
import v3.B_2;
import v3.E_2;
import v3.F0_2;
import v3.F_2;
import v3.K_2;
import v3.L;
import v3.M_2;
import v3.P_2;
import v3.Q0_2;
import v3.S_2;
import v3.T_2;
import v3.U_2;
import v3.V;
import v3.a1_2;
import v3.b0_2;
import v3.d_2;
import v3.f0_2;
import v3.g0_2;
import v3.h0_2;
import v3.m1_2;
import v3.n_2;
import v3.o0_2;
import v3.o_2;
import v3.p0_2;
import v3.q0_2;
import v3.r0_2;
import v3.r1_2;
import v3.t0_2;
import v3.t_2;
import v3.u0_2;
import v3.w0_2;

/**
 * Instances are handed out as plain Runnables, and kinds 8 and 19 pass this same instance on
 * again, so first and second must stay meaningful across repeated runs of one object.
 */
public final class WorkerTask implements Runnable {
    /**
     * Selects the branch of run() and toString(). It is final, so a task never changes branch
     * after construction. Values 0 to 28 have explicit cases, and any other value falls to the
     * default branch, which treats first as the measurement object and second as a proposed dma
     * consent setting.
     */
    public final int kind;
    /**
     * Primary input of the job. Its type depends on kind, and each branch casts it without a
     * check, so a mismatch between kind and argument only shows up as a ClassCastException when
     * run() executes.
     */
    public Object first;
    /**
     * Secondary input. For kinds 8 and 20 it is also overwritten with the runnable currently being
     * executed, and toString for kind 20 reads it to report that runnable.
     */
    public Object second;

    /**
     * Leaves first and second null, so a caller must assign them before run() for any kind whose
     * branch reads them.
     */
    public WorkerTask(final int kind) {
        this.kind = kind;
    }

    /**
     * The boolean is never read; it only gives this overload a signature distinct from the
     * (Object, int, Object) one.
     */
    public WorkerTask(final int kind, final Object first, final Object second, final boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The argument order differs from the four-argument constructor: second is passed first here.
     * Pick the overload with care, because swapping them silently swaps the inputs of the branch.
     */
    public WorkerTask(final Object second, final int kind, final Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Fixes kind 23, the install referrer request: owner becomes first and proxy second, and the
     * third argument is not stored.
     */
    public WorkerTask(final U_2 owner, final J_2 proxy, final U_2 unused) {
        this.kind = 23;
        this.second = proxy;
        this.first = owner;
    }

    /**
     * Fixes kind 20, so run() drains the queue held in field p of the given object on the calling
     * thread. second starts null, which toString reads as no task in progress.
     */
    public WorkerTask(final o4.i first) {
        this.kind = 20;
        this.first = first;
    }

    /**
     * Fixes kind 1 and creates the scratch list that each run of that kind fills and then clears
     * again.
     */
    public WorkerTask(final m5.a_2 first) {
        this.kind = 1;
        this.first = first;
        this.second = new ArrayList<>();
    }

    /**
     * The fragment's current chartOverlay is captured here. Case 19 stops rescheduling itself once
     * the fragment holds a different view.
     */
    public WorkerTask(final ChartFragment fragment) {
        this.kind = 19;
        this.first = fragment;
        this.second = fragment.chartOverlay;
    }

    /**
     * Fixes kind 12. The transition argument is not stored; run() passes rect and view to a static
     * method of its class.
     */
    public WorkerTask(final g0.S_2 transition, final View view, final Rect rect) {
        this.kind = 12;
        this.second = view;
        this.first = rect;
    }

    // Runs queued tasks of the limited dispatcher; after 16 tasks it offers to hand the worker back.
    private void drainBatch() {
        // Counts runnables executed by this worker. After a handoff check returns false the count
        // is not reset, so once it reaches 16 the check runs after every further runnable until it
        // returns true.
        int executed = 0;
        try {
            while (true) {
                try {
                    ((Runnable) second).run();
                } catch (Throwable taskError) {
                    // A failing runnable is passed with i.o to y_2.h instead of being rethrown, so
                    // one failing task does not end the batch, and the next task is still fetched.
                    y_2.h(i.o, taskError);
                }
                // G() supplies the next runnable, which is stored in second so the next pass runs
                // it. A null ends the batch and this worker returns normally.
                Runnable next = ((h_2) first).G();
                if (next == null) {
                    return;
                }
                second = next;
                if (++executed < 16) {
                    continue;
                }
                h_2 dispatcher = (h_2) first;
                s_2 inner = dispatcher.q;
                boolean dispatchNeeded;
                try {
                    // A throwable raised by E itself is wrapped in D_2 together with both objects,
                    // and that wrapper then reaches the outer catch below.
                    dispatchNeeded = inner.E(dispatcher);
                } catch (Throwable dispatchError) {
                    throw new D_2(dispatchError, inner, dispatcher);
                }
                if (dispatchNeeded) {
                    h_2 current = (h_2) first;
                    // When E returns true, this same task, with second already holding the next
                    // runnable, is handed to I6.b_2.i and the loop returns. That runnable is
                    // therefore executed by the later run of this task, not here.
                    I6.b_2.i(current.q, current, this);
                    return;
                }
            }
        } catch (Throwable failure) {
            // Any throwable leaving the loop, including the D_2 wrapper, first decrements the
            // counter reached through h_2.u while holding dispatcher.t, and is then rethrown
            // unchanged.
            h_2 dispatcher = (h_2) first;
            synchronized (dispatcher.t) {
                h_2.u.decrementAndGet(dispatcher);
            }
            throw sneakyThrow(failure);
        }
    }

    /**
     * Wraps drainQueue so that an Error escaping a task resets the state field q_2 to 1 under lock
     * p; toString shows 1 as IDLE. RuntimeExceptions are caught inside drainQueue, so only Errors
     * arrive here.
     */
    private void runDrainQueue() {
        try {
            drainQueue();
            return;
        } catch (Error error) {
            synchronized (((o4.i) first).p) {
                ((o4.i) first).q_2 = 1;
            }
            throw error;
        }
    }

    /**
     * Kind 24 body, working on the g0_2 in first and the u0_2 in second. It creates and attaches
     * the metadata, identity, local store and service client objects, then initializes utils,
     * prefs and the identity in that order. Each of those three throws IllegalStateException if
     * its b flag is already set, and each increments the shared G counter. It then resolves
     * default consent, registers listeners, handles app id changes, and finally starts measurement
     * or logs why it cannot.
     */
    private void initializeMeasurement() {
        g0_2 scion = (g0_2) first;
        b0_2 scheduler = scion.j;
        g0_2.f(scheduler);
        scheduler.K();
        o_2 appMetadata = new o_2(scion);
        appMetadata.M();
        scion.v = appMetadata;
        u0_2 initInfo = (u0_2) second;
        long dynamiteVersion = initInfo.f;
        F_2 identity = new F_2(scion);
        identity.o = 0L;
        identity.p = null;
        identity.h = dynamiteVersion;
        identity.P();
        scion.w = identity;
        E_2 localStore = new E_2(scion);
        localStore.P();
        scion.t = localStore;
        Q0_2 serviceClient = new Q0_2(scion);
        serviceClient.P();
        scion.u = serviceClient;
        r1_2 utils = scion.l;
        if (utils.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.K();
        // A SecureRandom supplies the random id and zero counts as unusable. A zero draw gets one
        // more draw, and if that is zero as well only a message is logged before the value is
        // stored in d.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                utils.g().i.c("Utils falling back to Random for random id");
            }
        }
        utils.d.set(nextLong);
        ((g0_2) utils.a).G.incrementAndGet();
        // Setting b, together with the G increment above, marks utils as initialized. The
        // component count check near the end compares G with E.
        utils.b = true;
        P_2 prefs = scion.h;
        if (prefs.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Opens the private measurement preferences, keeps them in prefs.c, and records in prefs.s
        // whether has_been_opened was already true. On the first open the flag is written, so
        // every later start sees true.
        if (!(prefs.s = (prefs.c = ((g0_2) prefs.a).a.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE))
                .getBoolean("has_been_opened", false))) {
            SharedPreferences.Editor editor = prefs.c.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The monitor window from flag t_2.d is clamped to zero or more before being stored as a.
        // The three keys share the health_monitor prefix so the start, count and value entries
        // live side by side in prefs.
        long max = Math.max(0L, ((Long) t_2.d.a(null)).longValue());
        S_2 healthMonitor = new S_2();
        healthMonitor.e = prefs;
        q.e("health_monitor");
        q.b(max > 0L);
        healthMonitor.b = "health_monitor:start";
        healthMonitor.c = "health_monitor:count";
        healthMonitor.d = "health_monitor:value";
        healthMonitor.a = max;
        prefs.f = healthMonitor;
        ((g0_2) prefs.a).G.incrementAndGet();
        prefs.b = true;
        F_2 appIdentity = scion.w;
        if (appIdentity.b) {
            throw new IllegalStateException("Can't initialize twice");
        }
        g0_2 owner = (g0_2) appIdentity.a;
        Context context = owner.a;
        String customPackage = owner.s;
        String packageName = context.getPackageName();
        Context appContext = owner.a;
        PackageManager packageManager = appContext.getPackageManager();
        // Defaults used when PackageManager is missing or a lookup fails: installer unknown,
        // version name Unknown and version code Integer.MIN_VALUE.
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            K_2 logger = appIdentity.g();
            L appId = K_2.Q(packageName);
            logger.f.b(appId, "PackageManager is null, app identity information might be inaccurate. appId");
        } else {
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                K_2 logger = appIdentity.g();
                L appId = K_2.Q(packageName);
                logger.f.b(appId, "Error retrieving app installer package name. appId");
            }
            // A null installer becomes manual_install and the com.android.vending installer
            // becomes the empty string. Any other installer name is kept as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty label keeps Unknown. appName only appears in the error log below;
                    // appIdentity stores package, installer and version but not the name.
                    appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                K_2 logger = appIdentity.g();
                L appId = K_2.Q(packageName);
                logger.f.a(appId, appName, "Error retrieving package info. appId, appName");
            }
        }
        appIdentity.c = packageName;
        appIdentity.f = installer;
        appIdentity.d = versionName;
        appIdentity.e = versionCode;
        appIdentity.g = 0L;
        String customAppId = owner.b;
        // The custom id in owner.b is only used as the admob id when owner.c equals am. Otherwise
        // m stays empty unless the resource lookup below fills it.
        boolean fromAdmob = !TextUtils.isEmpty(customAppId) && "am".equals(owner.c);
        int scionState = owner.m();
        // owner.m() returns a state code: 0 logs that collection is enabled, each code 1 to 8 logs
        // its own reason, and any other value also logs an invalid-state error. Only 0 makes
        // collectionEnabled true.
        switch (scionState) {
            case 0:
                appIdentity.g().n.c("App measurement collection enabled");
                break;
            case 1:
                appIdentity.g().l.c("App measurement deactivated via the manifest");
                break;
            case 2:
                appIdentity.g().n.c("App measurement deactivated via the init parameters");
                break;
            case 3:
                appIdentity.g().l.c("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                appIdentity.g().l.c("App measurement disabled via the manifest");
                break;
            case 5:
                appIdentity.g().n.c("App measurement disabled via the init parameters");
                break;
            case 6:
                appIdentity.g().k.c("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                appIdentity.g().l.c("App measurement disabled via the global data collection setting");
                break;
            case 8:
                appIdentity.g().l.c("App measurement disabled due to denied storage consent");
                break;
            default:
                appIdentity.g().l.c("App measurement disabled");
                appIdentity.g().g.c("Invalid scion state in identity");
                break;
        }
        boolean collectionEnabled = scionState == 0;
        appIdentity.l = "";
        appIdentity.m = "";
        if (fromAdmob) {
            appIdentity.m = customAppId;
        }
        try {
            Resources resources = appContext.getResources();
            // The google_app_id string resource is looked up in customPackage when that is set,
            // else in the package from t0_2.b. An identifier of 0 or a missing resource yields
            // null, which stores an empty l.
            int identifier = resources.getIdentifier("google_app_id", "string",
                    !TextUtils.isEmpty(customPackage) ? customPackage : t0_2.b(appContext));
            String googleAppId;
            if (identifier != 0) {
                try {
                    googleAppId = resources.getString(identifier);
                } catch (Resources.NotFoundException e) {
                    googleAppId = null;
                }
            } else {
                googleAppId = null;
            }
            appIdentity.l = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
            // admob_app_id is read only when a google app id was found. It replaces any id taken
            // from owner.b, and can set m to null when the resource is missing.
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources admobResources = appContext.getResources();
                int admobIdentifier = admobResources.getIdentifier("admob_app_id", "string",
                        TextUtils.isEmpty(customPackage) ? t0_2.b(appContext) : customPackage);
                String admobAppId;
                if (admobIdentifier != 0) {
                    try {
                        admobAppId = admobResources.getString(admobIdentifier);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                } else {
                    admobAppId = null;
                }
                appIdentity.m = admobAppId;
            }
            // The enabled message shows l, or m when l is empty.
            if (collectionEnabled) {
                appIdentity.g().n.a(appIdentity.c, TextUtils.isEmpty(appIdentity.l) ? appIdentity.m : appIdentity.l,
                        "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the resource lookups is only logged, and l and m keep
            // whatever values were set before it.
            K_2 logger = appIdentity.g();
            L appId = K_2.Q(packageName);
            logger.f.a(appId, e, "Fetching Google App Id failed with exception. appId");
        }
        appIdentity.i = null;
        d_2 config = owner.g;
        q.e("analytics.safelisted_events");
        BaseBundle metadata = config.a0();
        Integer resourceId;
        // analytics.safelisted_events in the manifest metadata names a string array resource. A
        // null bundle, a missing key or a missing array all give a null list.
        if (metadata == null) {
            config.g().f.c("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        List<String> safelisted;
        if (resourceId != null) {
            try {
                String[] stringArray = ((g0_2) config.a).a.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    safelisted = Arrays.asList(stringArray);
                } else {
                    safelisted = null;
                }
            } catch (Resources.NotFoundException e) {
                config.g().f.b(e, "Failed to load string array from metadata: resource not found");
                safelisted = null;
            }
        } else {
            safelisted = null;
        }
        // The list is only kept when it is absent or every event name in it is valid.
        applySafelist: {
            if (safelisted != null) {
                if (safelisted.isEmpty()) {
                    appIdentity.g().k.c("Safelisted event list is empty. Ignoring");
                    break applySafelist;
                }
                // I0 checks each name in turn. The first name it rejects leaves the loop and skips
                // the assignment, so i stays null as set above.
                for (String eventName : safelisted) {
                    if (!appIdentity.J().I0("safelisted event", eventName)) {
                        break applySafelist;
                    }
                }
            }
            appIdentity.i = safelisted;
        }
        // k is 1 when i3.a_2.C returns true for the context, and 0 otherwise, including when there
        // is no PackageManager.
        if (packageManager != null) {
            appIdentity.k = i3.a_2.C(appContext) ? 1 : 0;
        } else {
            appIdentity.k = 0;
        }
        // This increment and b = true mark the identity as initialized. A second attempt would
        // throw at the check at the top of this section.
        owner.G.incrementAndGet();
        appIdentity.b = true;
        K_2 logger = scion.i;
        g0_2.f(logger);
        Long version = 87000L;
        M_2 infoLog = logger.l;
        infoLog.b(version, "App measurement initialized, version");
        g0_2.f(logger);
        infoLog.c("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        // The debug hints are only logged when scion.b is empty. M0 compares the identity's R()
        // value with scionConfig.c to pick the hint that says faster logging is on, or the one
        // that shows how to turn it on for this id.
        String debugAppId = identity.R();
        boolean noCustomAppId = TextUtils.isEmpty(scion.b);
        d_2 scionConfig = scion.g;
        if (noCustomAppId) {
            if (utils.M0(debugAppId, scionConfig.c)) {
                g0_2.f(logger);
                infoLog.c("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                g0_2.f(logger);
                infoLog.c("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + debugAppId);
            }
        }
        g0_2.f(logger);
        logger.m.c("Debug-level message logging enabled");
        // E is the expected component count and G the count actually reached by the increments
        // above. A mismatch is logged but start-up continues.
        int expectedComponents = scion.E;
        AtomicInteger initializedComponents = scion.G;
        if (expectedComponents != initializedComponents.get()) {
            g0_2.f(logger);
            Integer expectedCount = scion.E;
            Integer initializedCount = initializedComponents.get();
            logger.f.a(expectedCount, initializedCount, "Not all components initialized");
        }
        scion.x = true;
        zzdq initParams = initInfo.g;
        b0_2 scheduler2 = scion.j;
        g0_2.f(scheduler2);
        scheduler2.K();
        i4_2.a();
        // Flag F0 gates the trigger receiver: only when utils.R0() returns 1 is an EventReceiver
        // registered for the TRIGGERS_AVAILABLE action. The same test guards the thread started
        // near the end of this method.
        if (scionConfig.V(null, t_2.F0)) {
            g0_2.d(utils);
            utils.K();
            if (utils.R0() == 1L) {
                utils.K();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                g0_2 receiverOwner = (g0_2) utils.a;
                EventReceiver receiver = new EventReceiver(receiverOwner);
                g_2.s(receiverOwner.a, receiver, filter);
                utils.g().m.c("Registered app receiver");
            }
        }
        g0_2.d(prefs);
        r0_2 storedConsent = prefs.U();
        g3_2.a();
        B_2 consentFlag = t_2.Y0;
        boolean useTriStateConsent = scionConfig.V(null, consentFlag);
        q0_2 analyticsStorage = q0_2.ANALYTICS_STORAGE;
        p0_2 uninitialized = p0_2.UNINITIALIZED;
        long startTime = scion.H;
        w0_2 measurement = scion.p;
        int consentSource = storedConsent.b;
        r0_2 defaultConsent;
        // Default storage consent is chosen in order. First the manifest ad and analytics storage
        // defaults at source -10, when either is set and prefs.O(-10) allows it. Else, if S() is
        // non-empty and the stored source is 0, 10, 30 or 40, an unset consent at -10 is applied
        // at once. Else the init params bundle at source 30. The tri-state branch reads p0_2
        // values, where UNINITIALIZED means not set; the other branch reads nullable Booleans.
        if (useTriStateConsent) {
            p0_2 adStorageDefault = scionConfig.S("google_analytics_default_allow_ad_storage");
            p0_2 analyticsStorageDefault = scionConfig.S("google_analytics_default_allow_analytics_storage");
            if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized) && prefs.O(-10)) {
                EnumMap map = new EnumMap<>(q0_2.class);
                map.put(q0_2.AD_STORAGE, adStorageDefault);
                map.put(analyticsStorage, analyticsStorageDefault);
                defaultConsent = new r0_2(map, -10);
            } else if (!TextUtils.isEmpty(scion.p().S())
                    && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                g0_2.e(measurement);
                measurement.f0(new r0_2(null, null, -10), startTime, false);
                defaultConsent = null;
            } else {
                Bundle consentBundle;
                // This one condition both assigns and tests. defaultConsent is kept only when S()
                // is empty, the init params carry a bundle u, prefs.O(30) is true and the parsed
                // consent's q() is true; any other case sets it to null.
                if (!TextUtils.isEmpty(scion.p().S()) || initParams == null || (consentBundle = initParams.u) == null || !prefs.O(30)
                        || !(defaultConsent = r0_2.e(30, consentBundle)).q()) {
                    defaultConsent = null;
                }
            }
        } else {
            Boolean adStorageDefault = scionConfig.U("google_analytics_default_allow_ad_storage");
            Boolean analyticsStorageDefault = scionConfig.U("google_analytics_default_allow_analytics_storage");
            if ((adStorageDefault != null || analyticsStorageDefault != null) && prefs.O(-10)) {
                defaultConsent = new r0_2(adStorageDefault, analyticsStorageDefault, -10);
            } else if (!TextUtils.isEmpty(scion.p().S())
                    && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                g0_2.e(measurement);
                measurement.f0(new r0_2(null, null, -10), startTime, false);
                defaultConsent = null;
            } else {
                Bundle consentBundle;
                if (!TextUtils.isEmpty(scion.p().S()) || initParams == null || (consentBundle = initParams.u) == null || !prefs.O(30)
                        || !(defaultConsent = r0_2.e(30, consentBundle)).q()) {
                    defaultConsent = null;
                }
            }
        }
        // A chosen default is applied with the start time and the b1 flag. When none was chosen
        // the stored consent is used instead, and either way e0 receives the resulting value.
        if (defaultConsent != null) {
            g0_2.e(measurement);
            measurement.f0(defaultConsent, startTime, scionConfig.V(null, t_2.b1));
        } else {
            defaultConsent = storedConsent;
        }
        g0_2.e(measurement);
        measurement.e0(defaultConsent);
        x3.a();
        // With flag L0, dma defaults follow the same precedence, measured against the source of
        // the stored dma_consent_settings. The manifest ad_user_data default comes first at -10 if
        // r0_2.h allows it. Next is an unset setting when S() exists and the stored source is 0 or
        // 30. Last is the init bundle at source 30.
        applyDmaDefaults: {
            if (scionConfig.V(null, t_2.L0)) {
                prefs.K();
                int dmaSource = n_2.c(prefs.S().getString("dma_consent_settings", null)).a;
                g3_2.a();
                if (scionConfig.V(null, consentFlag)) {
                    p0_2 adUserDataDefault = scionConfig.S("google_analytics_default_allow_ad_user_data");
                    if (adUserDataDefault != uninitialized && r0_2.h(-10, dmaSource)) {
                        g0_2.e(measurement);
                        EnumMap map = new EnumMap<>(q0_2.class);
                        map.put(q0_2.AD_USER_DATA, adUserDataDefault);
                        measurement.d0(new n_2(map, -10, null, null), scionConfig.V(null, t_2.b1));
                        break applyDmaDefaults;
                    }
                } else {
                    Boolean adUserDataDefault = scionConfig.U("google_analytics_default_allow_ad_user_data");
                    if (adUserDataDefault != null && r0_2.h(-10, dmaSource)) {
                        g0_2.e(measurement);
                        measurement.d0(new n_2(adUserDataDefault, -10, null, null), scionConfig.V(null, t_2.b1));
                        break applyDmaDefaults;
                    }
                }
                if (!TextUtils.isEmpty(scion.p().S()) && (dmaSource == 0 || dmaSource == 30)) {
                    g0_2.e(measurement);
                    measurement.d0(new n_2((Boolean) null, -10, (Boolean) null, (String) null), scionConfig.V(null, t_2.b1));
                } else {
                    applyInitDma: {
                        if (TextUtils.isEmpty(scion.p().S()) && initParams != null) {
                            Bundle consentBundle = initParams.u;
                            if (consentBundle != null && r0_2.h(30, dmaSource)) {
                                n_2 dmaConsent = n_2.b(30, consentBundle);
                                Iterator iterator = dmaConsent.e.values().iterator();
                                // Looks for any value in the parsed map other than UNINITIALIZED.
                                // The setting is applied only if one exists, so an all-unset map
                                // from the bundle changes nothing.
                                do {
                                    if (!iterator.hasNext()) {
                                        break applyInitDma;
                                    }
                                } while ((p0_2) iterator.next() == uninitialized);
                                g0_2.e(measurement);
                                measurement.d0(dmaConsent, scionConfig.V(null, t_2.b1));
                            }
                        }
                    }
                    // allow_personalized_ads is set from the init bundle only when prefs.n has no
                    // value yet, so an existing value is never overwritten here.
                    if (TextUtils.isEmpty(scion.p().S()) && initParams != null) {
                        Bundle consentBundle = initParams.u;
                        if (consentBundle != null && prefs.n.k() == null) {
                            Boolean allowAds = n_2.a(consentBundle);
                            if (allowAds != null) {
                                g0_2.e(measurement);
                                String value = allowAds.toString();
                                measurement.b0(initParams.s, "allow_personalized_ads", value, false);
                            }
                        }
                    }
                }
            }
        }
        G4_2.p.get();
        // With flag V0 the TCF client starts unless the manifest sets
        // google_analytics_tcf_data_enabled to false; a missing value counts as enabled. The
        // listener objects are built once, while q_2 is null, and then registered on the
        // preferences returned by R().
        if (scionConfig.V(null, t_2.V0)) {
            Boolean tcfEnabled = scionConfig.U("google_analytics_tcf_data_enabled");
            if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                g0_2.f(logger);
                logger.m.c("TCF client enabled.");
                g0_2.e(measurement);
                measurement.K();
                measurement.g().m.c("Register tcfPrefChangeListener.");
                if (measurement.q_2 == null) {
                    g0_2 listenerOwner = (g0_2) measurement.a;
                    measurement.r = new F0_2(measurement, listenerOwner, 0);
                    B0_2 listener = new B0_2();
                    listener.a = measurement;
                    measurement.q_2 = listener;
                }
                measurement.I().R().registerOnSharedPreferenceChangeListener(measurement.q_2);
                g0_2.e(measurement);
                measurement.l0();
            }
        }
        T_2 firstOpenTime = prefs.g;
        // A stored first open time of 0 means none exists yet, so the start time is persisted. The
        // app id change check below may clear prefs and store the same time again.
        if (firstOpenTime.a() == 0L) {
            g0_2.f(logger);
            Long firstOpen = startTime;
            logger.n.b(firstOpen, "Persisting first open");
            firstOpenTime.b(startTime);
        }
        g0_2.e(measurement);
        V installReferrer = measurement.n;
        // When both c() and d() of the install referrer object return true, the referrer's stored
        // x preference is cleared.
        if (installReferrer.c() && installReferrer.d()) {
            P_2 referrerPrefs = installReferrer.b.h;
            g0_2.d(referrerPrefs);
            referrerPrefs.x.l(null);
        }
        // scion.k() chooses between the start-up path and the diagnostics in the else branch. The
        // diagnostics are logged only when scion.j() is true.
        if (scion.k()) {
            startMeasurement: {
                boolean noGmpAppId = TextUtils.isEmpty(scion.p().S());
                J0.a_2 instanceIdPref = prefs.h;
                // The change check is skipped when both the S() id and the admob id m are empty.
                // Otherwise x0 compares the current ids with the stored gmp_app_id and
                // admob_app_id. On a change, prefs are cleared except measurement_enabled, which
                // is read first and written back; three reset calls follow, the first open time is
                // rewritten and h is cleared.
                checkAppIdChange: {
                    if (noGmpAppId) {
                        F_2 current = scion.p();
                        current.O();
                        if (TextUtils.isEmpty(current.m)) {
                            break checkAppIdChange;
                        }
                    }
                    scion.t();
                    String gmpAppId = scion.p().S();
                    prefs.K();
                    String storedGmpAppId = prefs.S().getString("gmp_app_id", null);
                    F_2 current = scion.p();
                    current.O();
                    String admobAppId = current.m;
                    prefs.K();
                    if (r1_2.x0(gmpAppId, storedGmpAppId, admobAppId, prefs.S().getString("admob_app_id", null))) {
                        g0_2.f(logger);
                        logger.l.c("Rechecking which service to use due to a GMP App Id change");
                        prefs.K();
                        prefs.K();
                        Boolean measurementEnabled;
                        // measurement_enabled is kept as a nullable Boolean, so a key that was
                        // missing before the clear stays missing instead of being written as true.
                        if (prefs.S().contains("measurement_enabled")) {
                            measurementEnabled = prefs.S().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor editor = prefs.S().edit();
                        editor.clear();
                        editor.apply();
                        if (measurementEnabled != null) {
                            prefs.K();
                            SharedPreferences.Editor restoreEditor = prefs.S().edit();
                            restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                            restoreEditor.apply();
                        }
                        scion.q().T();
                        scion.u.X();
                        scion.u.W();
                        firstOpenTime.b(startTime);
                        instanceIdPref.l(null);
                    }
                    // The current ids are written back every time this block runs, so the next
                    // start compares against them.
                    String newGmpAppId = scion.p().S();
                    prefs.K();
                    SharedPreferences.Editor editor = prefs.S().edit();
                    editor.putString("gmp_app_id", newGmpAppId);
                    editor.apply();
                    F_2 updated = scion.p();
                    updated.O();
                    String newAdmobAppId = updated.m;
                    prefs.K();
                    SharedPreferences.Editor admobEditor = prefs.S().edit();
                    admobEditor.putString("admob_app_id", newAdmobAppId);
                    admobEditor.apply();
                }
                // Without analytics storage consent, the h preference is cleared before its value
                // is passed to measurement.X.
                if (!prefs.U().i(analyticsStorage)) {
                    instanceIdPref.l(null);
                }
                g0_2.e(measurement);
                measurement.X(instanceIdPref.k());
                g0_2.d(utils);
                boolean hasRemoteConfig = false;
                // Probes for the remote config class by name. If it cannot be loaded, a non-empty
                // w preference is cleared and a warning logged.
                try {
                    ((g0_2) utils.a).a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    hasRemoteConfig = true;
                } catch (ClassNotFoundException e) {}
                if (!hasRemoteConfig) {
                    J0.a_2 rolloutsPref = prefs.w;
                    if (!TextUtils.isEmpty(rolloutsPref.k())) {
                        g0_2.f(logger);
                        logger.i.c("Remote config removed with active feature rollouts");
                        rolloutsPref.l(null);
                    }
                }
                // With neither an S() id nor an admob id there is nothing to start, so the rest of
                // the block is skipped.
                if (TextUtils.isEmpty(scion.p().S())) {
                    F_2 current = scion.p();
                    current.O();
                    if (TextUtils.isEmpty(current.m)) {
                        break startMeasurement;
                    }
                }
                boolean measurementEnabled = scion.j();
                SharedPreferences sharedPreferences = prefs.c;
                // Q receives the inverse of j() only when deferred_analytics_collection has never
                // been stored, or prefs.c is null, and the manifest does not set
                // firebase_analytics_collection_deactivated to true.
                if (sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) {
                    Boolean deactivated = scionConfig.U("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        prefs.Q(!measurementEnabled);
                    }
                }
                if (measurementEnabled) {
                    g0_2.e(measurement);
                    measurement.i0();
                }
                a1_2 sessionManager = scion.k;
                g0_2.e(sessionManager);
                sessionManager.e.r();
                scion.s().T(new AtomicReference<>());
                Q0_2 client = scion.s();
                Bundle defaultParams = prefs.z.N();
                client.K();
                client.O();
                zzn appInfo = client.d0(false);
                // The closing request hands S a MultiTaskRunnable built from the client, the
                // appInfo from d0(false) and the default parameters read from prefs.z.
                client.S(new MultiTaskRunnable(client, appInfo, defaultParams, 16));
            }
        } else {
            if (scion.j()) {
                g0_2.d(utils);
                if (!utils.N0("android.permission.INTERNET")) {
                    g0_2.f(logger);
                    logger.f.c("App is missing INTERNET permission");
                }
                if (!utils.N0("android.permission.ACCESS_NETWORK_STATE")) {
                    g0_2.f(logger);
                    logger.f.c("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context scionContext = scion.a;
                // Receiver and service registration are checked only when both
                // i3.b_2.a(scionContext).d() and scionConfig.Z() are false. The upload message is
                // logged either way.
                if (!i3.b_2.a(scionContext).d() && !scionConfig.Z()) {
                    if (!r1_2.r0(scionContext)) {
                        g0_2.f(logger);
                        logger.f.c("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!r1_2.C0(scionContext)) {
                        g0_2.f(logger);
                        logger.f.c("AppMeasurementService not registered/enabled");
                    }
                }
                g0_2.f(logger);
                logger.f.c("Uploading is not possible. App measurement disabled");
            }
        }
        i4_2.a();
        if (scionConfig.V(null, t_2.F0)) {
            g0_2.d(utils);
            utils.K();
            if (utils.R0() == 1L) {
                g0_2.e(measurement);
                // The f0_2 runner, given 0 and pointed at measurement, runs on a new plain thread
                // rather than through scheduler.
                f0_2 runner = new f0_2(0);
                runner.p = measurement;
                new Thread(runner).start();
            }
        }
        // p is set true as the final step, after whichever branch above ran.
        prefs.p.a(true);
    }

    /**
     * Runs first's queued runnables on the calling thread until queue p is empty. The first pass,
     * under lock p, returns at once if the state is already 4 (RUNNING in toString), otherwise it
     * increments r and sets state 4. Each poll happens under that lock, and an empty queue sets
     * state 1 (IDLE) before returning. Tasks run outside the lock, with second pointing at the
     * current task.
     */
    public void drainQueue() {
        boolean markedRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((o4.i) this.first).p) {
                    if (!markedRunning) {
                        o4.i executor = (o4.i) this.first;
                        if (executor.q_2 == 4) {
                            return;
                        }
                        executor.r += 1L;
                        executor.q_2 = 4;
                        markedRunning = true;
                    }
                    if ((second = ((o4.i) this.first).p.poll()) == null) {
                        ((o4.i) this.first).q_2 = 1;
                        return;
                    }
                }
                // Clears the thread's interrupt flag before each task, so one task's interrupt
                // does not leak into the next, and remembers whether any was seen. The finally
                // block restores the flag once draining ends.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) second).run();
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are logged and skipped. An Error escapes to
                    // runDrainQueue, which resets the state before rethrowing.
                    o4.i.t.log(Level.SEVERE, "Exception while executing runnable " + second, e);
                } finally {
                    // Clearing second lets toString fall back to the state form between tasks and
                    // after draining.
                    second = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Dispatches on kind. Every throwable, including checked ones from reflection or binder calls,
     * is rethrown through sneakyThrow, so callers see the original exception rather than a
     * wrapper.
     */
    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0:
                    {
                        i2.q callback = (i2.q) this.first;
                        w0_2 measurement = (w0_2) callback.q_2;
                        b_2 future = (b_2) this.second;
                        try {
                            // Both failure paths and the success path clear i and call m0(), so
                            // that step runs whatever the outcome. An ExecutionException logs its
                            // cause; other runtime exceptions and errors log themselves.
                            android.support.v4.media.session.a_2.m(future);
                        } catch (ExecutionException e) {
                            Throwable cause = e.getCause();
                            measurement.K();
                            measurement.i = false;
                            measurement.m0();
                            measurement.g().f.b(cause, "registerTriggerAsync failed with throwable");
                            return;
                        } catch (RuntimeException | Error e) {
                            measurement.K();
                            measurement.i = false;
                            measurement.m0();
                            measurement.g().f.b(e, "registerTriggerAsync failed with throwable");
                            return;
                        }
                        measurement.K();
                        measurement.i = false;
                        measurement.m0();
                        K_2 logger = measurement.g();
                        zzmv trigger = (zzmv) callback.p;
                        logger.m.b(trigger.o, "registerTriggerAsync ran. uri");
                        return;
                    }
                // The list is cleared, filled with the single element v, walked, then cleared
                // again, so nothing is held between runs. Any exception during the walk is
                // swallowed, and the final clear still runs.
                case 1:
                    ((ArrayList) this.second).clear();
                    try {
                        ((ArrayList) this.second).addAll(Collections.singletonList(((m5.a_2) this.first).v));
                        long minimumPongTime;
                        synchronized (((m5.a_2) this.first).t) {
                            // The threshold is now minus 1.5 times s, in nanoseconds, read under
                            // lock t. Example: s of 1,000,000,000 gives a threshold 1,500,000,000
                            // ns before the current nanoTime.
                            minimumPongTime = (long) (System.nanoTime() - ((m5.a_2) this.first).s * 1.5);
                        }
                        for (B7.a_2 connection : (ArrayList<B7.a_2>) this.second) {
                            m5.a_2.a((m5.a_2) this.first, connection, minimumPongTime);
                        }
                    } catch (Exception e) {}
                    ((ArrayList) this.second).clear();
                    return;
                case 2:
                    {
                        // Stores the metric key from second on the fragment held as the adapter's
                        // source, then calls d() on the fragment's adapter.
                        RecordingConfigFragment recordingConfigFragment = (RecordingConfigFragment) ((MonitorAdapter) this.first).source;
                        recordingConfigFragment.currentConfig = (MetricKey) this.second;
                        recordingConfigFragment.adapter.d();
                        return;
                    }
                case 3:
                    {
                        i3.a_2.O((TextView) this.second, null, false);
                        EditText editText = (EditText) this.first;
                        editText.setEnabled(true);
                        editText.setText("");
                        return;
                    }
                // Kind 4 stores first into field o of the F.b_2 in second. Kind 5 unregisters
                // first from the Application in second as its lifecycle callbacks.
                case 4:
                    ((F.b_2) this.second).o = this.first;
                    return;
                case 5:
                    ((Application) this.second).unregisterActivityLifecycleCallbacks((F.b_2) this.first);
                    return;
                case 6:
                    {
                        Object token = this.first;
                        Object activityThread = this.second;
                        try {
                            // F.c_2.d is the reflected method that takes a reason string. When it
                            // is null, the e method without a reason is invoked instead, with the
                            // token from first on the object from second.
                            Method stopWithReason = F.c_2.d;
                            if (stopWithReason != null) {
                                stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                                return;
                            }
                            F.c_2.e.invoke(activityThread, token, Boolean.FALSE);
                        } catch (RuntimeException e) {
                            // Only a plain RuntimeException whose message starts with Unable to
                            // stop is rethrown. Subclasses, other messages and every other
                            // throwable are swallowed, so a failed reflective call ends this task
                            // quietly.
                            if (e.getClass() == RuntimeException.class && e.getMessage() != null
                                    && e.getMessage().startsWith("Unable to stop")) {
                                throw e;
                            }
                        } catch (Throwable t) {}
                        return;
                    }
                case 7:
                    {
                        H1.c_2 target = (H1.c_2) this.first;
                        // The view is read from target.b when the task runs, not when it was
                        // built. It goes to W with the string in second and the flag d.
                        View view = target.b.get();
                        boolean flag = target.d;
                        i4.b_2.W((String) this.second, view, false, false, flag);
                        return;
                    }
                case 8:
                    this.drainBatch();
                    return;
                case 9:
                    {
                        H.b_2 fontCallback = (H.b_2) ((S4.c_2) this.second).p;
                        // The callback p may be null, in which case the typeface in first is
                        // dropped.
                        if (fontCallback != null) {
                            fontCallback.i((Typeface) this.first);
                        }
                        return;
                    }
                case 10:
                    ((N.h_2) this.second).accept(this.first);
                    return;
                case 11:
                    {
                        l_2 client = (l_2) this.first;
                        // Acts only while client.t.j still maps client.p to a connection; once
                        // that entry is gone the result is ignored. A result whose p is 0 sets s.
                        // If api.m() is true, f gets the accessor q_2 when present; otherwise f
                        // gets null and c(), and a SecurityException becomes ConnectionResult(10).
                        // Any other p is passed to the connection as it is.
                        j_2 connection = client.t.j.get(client.p);
                        if (connection != null) {
                            ConnectionResult result = (ConnectionResult) this.second;
                            if (result.p == 0) {
                                client.s = true;
                                b3.a_2 api = client.o;
                                if (api.m()) {
                                    if (client.s) {
                                        d3.f_2 accountAccessor = client.q_2;
                                        if (accountAccessor != null) {
                                            api.f(accountAccessor, client.r);
                                        }
                                    }
                                } else {
                                    try {
                                        api.f(null, api.c());
                                    } catch (SecurityException e) {
                                        api.d("Failed to get service from broker.");
                                        connection.o(new ConnectionResult(10), null);
                                    }
                                }
                            } else {
                                connection.o(result, null);
                            }
                        }
                        return;
                    }
                case 12:
                    g0.S_2.g((Rect) this.first, (View) this.second);
                    return;
                case 13:
                    ((g0.e_2) this.second).e();
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Objects.toString((app.fragment.callbacks.W_2) this.first);
                    }
                    return;
                case 14:
                    {
                        // The select_content event, with View set to Activity Detail, is sent
                        // before the token check, so it is logged even when no page is opened.
                        final Bundle params = new Bundle();
                        params.putString("View", "Activity Detail");
                        final TaskDispatcher taskDispatcher = (TaskDispatcher) this.first;
                        final j0_2 analytics = FirebaseAnalytics.getInstance(((ActivityItemView) ((ActivityPresenter) taskDispatcher.first).itemView)
                                .getApplicationContext()).a;
                        analytics.b(new com.google.android.gms.internal.measurement.q0_2(analytics, null, "select_content", params,
                                false));
                        String accessToken = (String) this.second;
                        // With a token, the item's url plus an access_token query parameter opens
                        // through an ACTION_VIEW intent from the context of taskDispatcher.second.
                        // A failure to start it is printed and otherwise ignored.
                        if (accessToken != null) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(((ActivityItemView) ((ActivityPresenter) taskDispatcher.first).itemView).url + "?access_token=" + accessToken));
                            try {
                                ((View) taskDispatcher.second).getContext().startActivity(intent);
                            } catch (Exception ex) {
                                System.out.print("Error Starting Chrome" + ex.toString());
                            }
                        }
                        return;
                    }
                case 15:
                    {
                        androidx.fragment.app.b_2 fragment = (CountdownFragment) this.first;
                        View root = fragment.V;
                        // V is the fragment's root view and is null when no view exists, so a tick
                        // that arrives after the view is gone does nothing.
                        if (root != null) {
                            TextView textView = (TextView) root.findViewById(2131363114);
                            CountdownState countdown = (CountdownState) this.second;
                            // Times are in seconds. Pending shows startTime minus now; running
                            // shows the end time minus now, or 0 without an end. Once past the
                            // end, a second view is passed to O with null and false. Example:
                            // startTime 1000 and now 940 gives 60 to formatDuration.
                            if (countdown.isPending()) {
                                textView.setText(Utils.formatDuration(Long.valueOf(countdown.startTime - System.currentTimeMillis() / 1000L)));
                            } else if (countdown.isRunning()) {
                                textView.setText(Utils.formatDuration(Long.valueOf(countdown.hasEnd() && countdown.isRunning()
                                        ? countdown.getEndTime() - System.currentTimeMillis() / 1000L : 0L)));
                            } else if (countdown.hasEnd() && System.currentTimeMillis() / 1000L > countdown.getEndTime()) {
                                i3.a_2.O(fragment.V.findViewById(2131363115), null, false);
                            }
                        }
                        return;
                    }
                case 16:
                    {
                        // Deletes, under configuration a, every file in the folder named b plus
                        // .management, then the folder itself, then the realm file at c and its
                        // .note file. Each failure is logged and deletion goes on. Only the realm
                        // file's result reaches first, which stays true when that file did not
                        // exist.
                        io.realm.g0_2 configuration = (io.realm.g0_2) this.second;
                        String realmPath = configuration.c;
                        String managementName = p0.a_2.q(new StringBuilder(), configuration.b, ".management");
                        File directory = configuration.a;
                        File managementFolder = new File(directory, managementName);
                        File realmFile = new File(realmPath);
                        String notePath = f5.b_2.k(realmPath, ".note");
                        File noteFile = new File(notePath);
                        File[] listFiles = managementFolder.listFiles();
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                if (!file.delete()) {
                                    RealmLog.c(p0.a_2.o("Realm temporary file at ", file.getAbsolutePath(),
                                            " cannot be deleted"));
                                }
                            }
                        }
                        if (managementFolder.exists() && !managementFolder.delete()) {
                            RealmLog.c(p0.a_2.o("Realm temporary folder at ", managementFolder.getAbsolutePath(),
                                    " cannot be deleted"));
                        }
                        boolean deleted = true;
                        if (realmFile.exists()) {
                            deleted = realmFile.delete();
                            if (!deleted) {
                                RealmLog.c(p0.a_2.o("Realm file at ", realmFile.getAbsolutePath(), " cannot be deleted"));
                            }
                        }
                        if (noteFile.exists() && !noteFile.delete()) {
                            RealmLog.c(p0.a_2.o(".note file at ", noteFile.getAbsolutePath(), " cannot be deleted"));
                        }
                        ((AtomicBoolean) this.first).set(deleted);
                        return;
                    }
                case 17:
                    {
                        O_2 openTask = (O_2) this.first;
                        io.realm.e_2 realm = openTask.u;
                        // When A() is true, or the shared realm's version o has reached the
                        // expected version in second, the callback's a is closed and c's value
                        // delivered to b. Otherwise a transaction callback wrapping this task is
                        // added so the check repeats later. Example: current 5 and expected 7
                        // waits; 7 and 7 delivers.
                        boolean closed = realm.A();
                        w1.b_2 callback = openTask.r;
                        if (closed) {
                            callback.a.close();
                            Object result = callback.c.get();
                            callback.b.onResult_2(result);
                        } else {
                            u_2 versionID = realm.s.getVersionID();
                            u_2 expected = (u_2) this.second;
                            long currentVersion = versionID.o;
                            long expectedVersion = expected.o;
                            if (currentVersion > expectedVersion || currentVersion >= expectedVersion) {
                                callback.a.close();
                                Object result = callback.c.get();
                                callback.b.onResult_2(result);
                            } else {
                                realm.s.realmNotifier.addTransactionCallback(new C7.a_2(29, this));
                            }
                        }
                        return;
                    }
                case 18:
                    {
                        Y openTask = (Y) this.first;
                        // The callback receives null first. A RealmException wrapping the
                        // background error is then thrown, and sneakyThrow passes it on unchanged.
                        Throwable error = (Throwable) this.second;
                        ((w1.c_2) openTask.q_2).q.onResult_2(null);
                        throw new RealmException("Exception happens when initializing Realm in the background thread.",
                                error);
                    }
                case 19:
                    {
                        ChartFragment fragment = (ChartFragment) this.first;
                        // The loop reposts itself each animation frame. It stops once running is
                        // false, the view was replaced, or no workout exists.
                        if (fragment.running.get()) {
                            ProgressView progressView = (ProgressView) this.second;
                            if (progressView != null) {
                                ProgressView current = fragment.chartOverlay;
                                if (current != null && current == progressView) {
                                    WorkoutController rideHolder = fragment.chartData;
                                    if (rideHolder != null && rideHolder.workout != null) {
                                        // When zoomScale is positive the chart is recentred: left
                                        // is the current minute minus half the visible span, where
                                        // the span is z divided by the handler's i. Example: 30
                                        // minutes, z 60 and i 2 give left 30 - 15 = 15. The move
                                        // job from H2.a_2.v.b() is filled in and run at once.
                                        K2.h_2 viewPortHandler = fragment.chart.getViewPortHandler();
                                        float minutes = fragment.chartData.workout.currentTime() / 60000.0F;
                                        if (fragment.zoomScale > 0.0F) {
                                            float left = minutes - fragment.chart.getXAxis().z / viewPortHandler.i / 2.0F;
                                            A2.b_2 chart = fragment.chart;
                                            n.a1_2 transformer = chart.o0;
                                            H2.a_2 moveJob = H2.a_2.v.b();
                                            moveJob.q = viewPortHandler;
                                            moveJob.r = left;
                                            moveJob.s = 0.0F;
                                            moveJob.t = transformer;
                                            moveJob.u = chart;
                                            moveJob.run();
                                        }
                                        // x is the marker's horizontal position: the minute scaled
                                        // by i over the chart's x range, plus k over the width of
                                        // b.
                                        float scaled = minutes / fragment.chart.getXRange() * viewPortHandler.i;
                                        float x = viewPortHandler.k / viewPortHandler.b.width() + scaled;
                                        float axisMax = fragment.chart.getAxisLeft().x;
                                        WorkoutController holder = fragment.chartData;
                                        // power is read from the kalman state's processNoise of
                                        // the session behind the controller, and value from
                                        // computeTargetPower(). Both are divided by the left axis
                                        // maximum below.
                                        double power = ((RideSession) holder.service.target).rideData.kalmanState.processNoise;
                                        double value = holder.computeTargetPower();
                                        float powerProgress;
                                        float y;
                                        // Smooth the marker: 90% previous position, 10% new reading.
                                        if (axisMax > 0.0F) {
                                            double max = axisMax;
                                            // Example: previous y 0.4, value 300 and axisMax 400
                                            // give 0.36 + 0.075 = 0.435. A non-positive axis
                                            // maximum sets both y and powerProgress to 0 rather
                                            // than dividing by it.
                                            y = progressView.getProgressY() * 0.9F + (float) (value / max) * 0.1F;
                                            powerProgress = (float) (power / max) * 0.1F + progressView.getProgressPower() * 0.9F;
                                        } else {
                                            y = 0.0F;
                                            powerProgress = 0.0F;
                                        }
                                        ((ProgressView) this.second).update(x, y, powerProgress, value, power);
                                        // The repost happens only on this full path. Any failed
                                        // check above ends the loop for good, and a new task is
                                        // needed to start it again.
                                        progressView.postOnAnimation(this);
                                    }
                                }
                            }
                        }
                        return;
                    }
                case 20:
                    runDrainQueue();
                    return;
                case 21:
                    t4.s_2.a((t4.s_2) this.first, (A4.e_2) this.second);
                    return;
                case 22:
                    {
                        ((o0_2) this.second).a();
                        // When v3.y_2.a() is true the task is handed to h().T. Otherwise c is read
                        // and zeroed, and c() is called only if c was non-zero, so a run after c
                        // was cleared does nothing.
                        if (v3.y_2.a()) {
                            ((o0_2) this.second).h().T(this);
                        } else {
                            boolean scheduled = ((v3.l_2) this.first).c == 0L ? false : true;
                            ((v3.l_2) this.first).c = 0L;
                            if (scheduled) {
                                ((v3.l_2) this.first).c();
                            }
                        }
                        return;
                    }
                case 23:
                    {
                        U_2 owner = (U_2) this.first;
                        V referrer = owner.p;
                        g0_2 scion = referrer.b;
                        b0_2 scheduler = scion.j;
                        g0_2.f(scheduler);
                        scheduler.K();
                        J_2 proxy = (J_2) this.second;
                        K_2 logger = scion.i;
                        Bundle request = new Bundle();
                        request.putString("package_name", owner.o);
                        try {
                            // Sends a Bundle holding package_name through A(data, 1) on the proxy
                            // and reads a Bundle back. A null reply or any exception is only
                            // logged.
                            com.google.android.gms.internal.measurement.F_2 service = (com.google.android.gms.internal.measurement.L) proxy;
                            Parcel data = service.c();
                            H_2.c(data, request);
                            Parcel reply = service.A(data, 1);
                            Bundle response = H_2.a(reply, Bundle.CREATOR);
                            reply.recycle();
                            if (response == null) {
                                g0_2.f(logger);
                                logger.f.c("Install Referrer Service returned a null response");
                            }
                        } catch (Exception e) {
                            g0_2.f(logger);
                            String message = e.getMessage();
                            logger.f.b(message, "Exception occurred while retrieving the Install Referrer");
                        }
                        b0_2 scheduler2 = referrer.b.j;
                        g0_2.f(scheduler2);
                        scheduler2.K();
                        throw new IllegalStateException("Unexpected call on client side");
                    }
                case 24:
                    this.initializeMeasurement();
                    return;
                case 25:
                    {
                        h0_2 service = (h0_2) this.first;
                        service.b.Y();
                        zzac conditional = (zzac) this.second;
                        Object value = conditional.q_2.c();
                        m1_2 store = service.b;
                        if (value == null) {
                            String appId = conditional.o;
                            q.i(appId);
                            zzn appInfo = store.L(appId);
                            if (appInfo != null) {
                                store.q(conditional, appInfo);
                            }
                        } else {
                            String appId = conditional.o;
                            q.i(appId);
                            zzn appInfo = store.L(appId);
                            if (appInfo != null) {
                                store.I(conditional, appInfo);
                            }
                        }
                        return;
                    }
                case 26:
                    {
                        w0_2 measurement = (w0_2) this.second;
                        measurement.K();
                        // On API level R and later, each trigger in first is queued unless the
                        // registered array already maps its q to a value at least its p; m0() then
                        // runs. Below R nothing happens. Example: registered 5 with trigger p 4 is
                        // skipped, and p 6 is queued.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            SparseArray registered = measurement.I().T();
                            for (zzmv trigger : (List<zzmv>) this.first) {
                                if (registered.contains(trigger.q) && (Long) registered.get(trigger.q) >= trigger.p) {
                                    continue;
                                }
                                measurement.n0().add(trigger);
                            }
                            measurement.m0();
                        }
                        return;
                    }
                case 27:
                    {
                        I7.d_2 measurement = (w0_2) this.second;
                        F_2 identity = ((g0_2) measurement.a).p();
                        String previous = identity.p;
                        String appId = (String) this.first;
                        // changed is true only when a previous id existed and differs. A first
                        // assignment from null, or the same id again, skips T().
                        boolean changed = previous == null || previous.equals(appId) ? false : true;
                        identity.p = appId;
                        if (changed) {
                            ((g0_2) measurement.a).p().T();
                        }
                        return;
                    }
                case 28:
                    {
                        w0_2 measurement = (w0_2) this.first;
                        I7.d_2 component = measurement.N();
                        t4_2.p.get();
                        g0_2 scion = (g0_2) component.a;
                        Long sessionId;
                        // A session id is returned only when flag x0 is on, analytics storage
                        // consent is granted, prefs.P(now) is false and the stored r value is
                        // non-zero. Every other path sends null to the receiver, and a
                        // RemoteException from that is logged.
                        if (scion.g.V(null, t_2.x0)) {
                            if (!component.I().U().i(q0_2.ANALYTICS_STORAGE)) {
                                component.g().k.c("Analytics storage consent denied; will not get session id");
                                sessionId = null;
                            } else {
                                P_2 prefs = component.I();
                                if (!prefs.P(System.currentTimeMillis()) && component.I().r.a() != 0L) {
                                    sessionId = component.I().r.a();
                                } else {
                                    sessionId = null;
                                }
                            }
                        } else {
                            component.g().k.c("getSessionId has been disabled.");
                            sessionId = null;
                        }
                        g0_2 owner = (g0_2) measurement.a;
                        com.google.android.gms.internal.measurement.Y receiver = (com.google.android.gms.internal.measurement.Y) this.second;
                        if (sessionId != null) {
                            r1_2 utils = owner.l;
                            g0_2.d(utils);
                            utils.f0(receiver, sessionId);
                        } else {
                            try {
                                receiver.f(null);
                            } catch (RemoteException e) {
                                K_2 logger = owner.i;
                                g0_2.f(logger);
                                logger.f.b(e, "getSessionId failed with exception");
                            }
                        }
                        return;
                    }
                default:
                    {
                        I7.d_2 measurement = (w0_2) this.first;
                        P_2 prefs = measurement.I();
                        prefs.K();
                        prefs.K();
                        n_2 stored = n_2.c(prefs.S().getString("dma_consent_settings", null));
                        n_2 proposed = (n_2) this.second;
                        int storedSource = stored.a;
                        int proposedSource = proposed.a;
                        // r0_2.h compares the proposed source with the stored one. When it passes,
                        // the proposed b string replaces dma_consent_settings and V(false) is
                        // called on s(); otherwise the proposal is logged as a lower-precedence
                        // source and dropped.
                        if (r0_2.h(proposedSource, storedSource)) {
                            SharedPreferences.Editor editor = prefs.S().edit();
                            editor.putString("dma_consent_settings", proposed.b);
                            editor.apply();
                            ((g0_2) measurement.a).s().V(false);
                        } else {
                            K_2 logger = measurement.g();
                            Integer source = proposedSource;
                            logger.l.b(source, "Lower precedence consent source ignored, proposed source");
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Only kinds 0 and 20 get custom text. Kind 0 builds a helper named after this class and
        // links in a TaskDispatcher holder that carries first.
        switch (this.kind) {
            case 0:
                {
                    B6.h_2 helper = new B6.h_2(WorkerTask.class.getSimpleName());
                    TaskDispatcher holder = new TaskDispatcher(17, false);
                    ((TaskDispatcher) helper.r).first = holder;
                    helper.r = holder;
                    holder.second = (i2.q) this.first;
                    return helper.toString();
                }
            case 20:
                {
                    Runnable running = (Runnable) this.second;
                    String description;
                    if (running != null) {
                        description = "SequentialExecutorWorker{running=" + running + "}";
                    } else {
                        StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                        int state = ((o4.i) this.first).q_2;
                        // State codes map as 1 IDLE, 2 QUEUING, 3 QUEUED and 4 RUNNING, and
                        // anything else prints null. Whenever second is set, the running task is
                        // shown instead of the state.
                        description = builder.append(state != 1
                                ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE")
                                .append("}").toString();
                    }
                    return description;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Casting to the generic T makes the cast unchecked, so a checked Throwable can be thrown from
     * methods that do not declare it. The RuntimeException return type only lets callers write
     * throw sneakyThrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
