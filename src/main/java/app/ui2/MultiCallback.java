/*
 * Multi-role adapter: each instance carries a kind number and a target object, and each method
 * casts target to the type its role needs. An instance therefore works only with the methods that
 * match how it was built; other calls fail with ClassCastException. Constructors set up the target
 * per kind: a consent map for kind 14, a log database configuration for the shared kind-23
 * instance, rate-tracking state for kind 29 and a codec table for kind 21. Other methods route
 * sensor data, forward analytics events and crash breadcrumbs, and manage measurement sessions,
 * whose methods check they run on the worker thread.
 */
package app.ui2;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.XertApp;
import com.google.android.gms.internal.measurement.u4_2;

import j$.util.Objects;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import analyticsbridge.BreadcrumbProvider;
import analyticsbridge.EventReceiver;
import analyticsconnector.EventConnectorImpl;
import app.fitness.ui.ActionRunnable;
import app.home.ui.ConfigWriter;
import app.power.RideSession;
import app.sensors2.CadenceData;
import app.sensors2.DataSource;
import app.sensors2.DeviceEntry;
import app.sensors2.DeviceManager;
import app.sensors2.ConfigurationTask;
import app.sensors2.DeviceStatus;
import app.sensors2.PacketHandler;
import app.sensors2.TrainerControl;
import app.sensors2.TrainerSnapshot;
import app.sync2.TaskDispatcher;
import app.ui.PickerCallback;
import bsontype.ValueType;
import callback.ResultCallback;
import checks.Checks;
import codec.TypeClassMapping;
import codec.ValueCodec;
import codecerror.CodecLookupException;
import collections.CollectionHelpers;
import crashreport.BreadcrumbSink;
import crashreport.CrashController;
import crashreport.CrashCore;
import crashreport.CrashWriteTask;
import crashreport.LogWriteTask;
import crashreport.TaskWaiter;
import crashsettings.SettingsSource;
import disposal.Cancellable;
import enumsupport.Ordinals;
import eventfilter.EventFilters;
import eventfilter.MeasurementListener;
import eventlog.EventSink;
import immutable.FixedList;
import logstore.LogSchema;
import measurement.AnalyticsReceiver;
import measurement.ConsentSource;
import measurement.ConsentStatus;
import measurement.ConsentStatusCodes;
import measurement.ConsentType;
import measurement.EventInterceptor;
import measurement.LogChannel;
import measurement.LogLevelMapping;
import measurement.Logger;
import measurement.LoggingHost;
import measurement.MeasurementFlags;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.StreamListener;
import observers.Observer;
import profileinstall.DiagnosticsListener;
import app.trainer.WorkoutController;
import registry.CodecLookup;
import route.tracking.AppSettings;
import status.StatusReporter;
import stream.ValueConsumer;
import tasks.TaskHandle;
import tasks.TaskStep;
import timing.ElapsedTimer;

public final class MultiCallback implements ValueConsumer, ResultCallback, BreadcrumbProvider, EventSink, EventReceiver, DiagnosticsListener, TaskStep, EventInterceptor, PickerCallback, Observer {
    /**
     * Created by getInstance on first use with kind 23, so its target is the log database
     * configuration.
     */
    public static MultiCallback INSTANCE;
    /**
     * Selects the branch taken in accept, toString and the int constructor; the other methods
     * ignore it and rely only on target's type.
     */
    public final int kind;
    /**
     * Not final: setBreadcrumbHandler replaces it, which changes where onEvent sends breadcrumbs.
     */
    public Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public static final MultiCallback getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MultiCallback(23);
        }
        return INSTANCE;
    }

    /**
     * Wraps a bundle into a name/parameters JSON object. For the name tap and a bundle holding
     * x=1, the result is {"name":"tap","parameters":{"x":1}}.
     */
    public static String buildEventJson(String str, Bundle bundle) throws JSONException {
        JSONObject out = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        Iterator<String> iterator = bundle.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            jsonObject.put(key, bundle.get(key));
        }
        out.put("name", str);
        out.put("parameters", jsonObject);
        return out.toString();
    }

    // Format: '1' followed by one source code character per consent type.
    public static MultiCallback parseConsent(String str) {
        EnumMap<ConsentType, ConsentSource> map2 = new EnumMap<>(ConsentType.class);
        // A string whose first character is not '1' yields an empty consent map. toString later
        // writes that map as '1' followed by the UNSET code for each type.
        if (str.length() >= ConsentType.values().length && str.charAt(0) == '1') {
            int index = 1;
            for (ConsentType type : ConsentType.values()) {
                // Characters are read in ConsentType declaration order, starting after the leading
                // '1'. A character that matches no ConsentSource code becomes UNSET rather than
                // failing.
                char consentChar = str.charAt(index);
                index++;
                ConsentSource result = ConsentSource.UNSET;
                for (ConsentSource state : ConsentSource.values()) {
                    if (state.code == consentChar) {
                        result = state;
                        break;
                    }
                }
                map2.put(type, result);
            }
            return new MultiCallback(map2);
        }
        return new MultiCallback(14);
    }

    public static MultiCallback fromCode(String str) {
        // Only a single-character string is decoded; null, empty or longer input gives
        // UNINITIALIZED. The result has kind 15, with the status as its target.
        ConsentStatus consentStatus = !TextUtils.isEmpty(str) && str.length() <= 1
                ? ConsentStatusCodes.fromChar(str.charAt(0))
                : ConsentStatus.UNINITIALIZED;
        return new MultiCallback(15, consentStatus);
    }

    @Override
    public void logEvent(String str, String str2, Bundle bundle) {
        // Only an empty or null origin is accepted; any named origin throws. The bundle is logged
        // as an _err event under the auto origin, stamped with the current wall-clock time.
        boolean isEmpty = TextUtils.isEmpty(str);
        AnalyticsReceiver anonymousLogger = (AnalyticsReceiver) this.target;
        if (!isEmpty) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        anonymousLogger.logInternal("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 26:
                {
                    // Exponential smoothing of the incoming power-matching factor into the
                    // trainer's power scaling; the offset goes back to zero.
                    Double sample = (Double) value;
                    app.recording.display.RecordingDisplayConfig pair = (app.recording.display.RecordingDisplayConfig) this.target;
                    PersistedSetting smoothed = (PersistedSetting) pair.primaryGauges;
                    // The new value is 0.1 × sample + 0.9 × old, so an old 1.0 and a sample of 2.0
                    // give 1.1. A null sample fails on unboxing.
                    double previous = smoothed.value * 0.9;
                    smoothed.setValue(sample * 0.1 + previous);
                    ((PersistedSetting) pair.labels).setValue(0.0);
                    return;
                }
            case 27:
                {
                    byte[] bytes = (byte[]) value;
                    // Kind 27 hands raw packets straight to the PacketHandler held as target.
                    PacketHandler.handle((PacketHandler) this.target, bytes);
                    return;
                }
            default:
                {
                    // The remaining kinds expect a DeviceManager target and an array-backed
                    // ByteBuffer, because buffer.array() throws for a buffer without an accessible
                    // array.
                    ByteBuffer buffer = (ByteBuffer) value;
                    DeviceManager manager = (DeviceManager) this.target;
                    Collection devices = manager.getMDevices().values();
                    ArrayList matches = new ArrayList<>();
                    for (Object item : devices) {
                        DeviceEntry candidate = (DeviceEntry) item;
                        DataSource source = candidate.sensorType;
                        DataSource fec = DataSource.FEC;
                        // A device counts only when its entry's sensor type is FEC and the device
                        // also lists FEC among its available sensors. The first such entry is
                        // used; the buffer is dropped when none exists or no listener is set.
                        if (source == fec && candidate.device.availableSensors.contains(fec)) {
                            matches.add(item);
                        }
                    }
                    DeviceEntry entry = (DeviceEntry) CollectionHelpers.firstOrNull(matches);
                    if (entry != null) {
                        byte[] payload = buffer.array();
                        ConfigurationTask control = manager.getListener();
                        if (control != null) {
                            // Message: command byte, channel number, then the payload.
                            ByteBuffer message = ByteBuffer.allocate(10);
                            // Ten bytes leave room for a payload of at most eight bytes; a longer
                            // one overflows. A shorter payload leaves trailing zero bytes, because
                            // the whole backing array is written. The channel is cast to byte,
                            // keeping its low eight bits.
                            message.put((byte) 104);
                            message.put((byte) entry.settings.channel);
                            message.put(payload);
                            control.writeFrame(message.array());
                        }
                    }
                    return;
                }
        }
    }

    /** Kind 0 (the app's event handler): a sample published by the app goes to its ride. */
    public void dispatch(app.sensors2.BaseSample sample) {
        ((XertApp) this.target).dispatchEvent(sample);
    }

    @Override
    public void onSuccess(Object obj) {
        // The device status goes to the running MainService. When serviceRef yields no service,
        // the update is dropped.
        DeviceStatus deviceStatus = (DeviceStatus) obj;
        MainService service = ((XertApp) this.target).serviceRef.get();
        if (service != null) {
            service.updateDeviceState(deviceStatus.state, deviceStatus.value, deviceStatus.device);
        }
    }

    @Override
    public void onResultReceived(int i, Serializable error2) {
        // Whatever its value, the code is stored on the target receiver as its result code.
        if (i == 6 || i == 7 || i == 8) {
            Throwable error = (Throwable) error2;
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void onEvent(String name, Bundle bundle) {
        // A null sink drops the event. The breadcrumb is the $A$: prefix followed by the JSON from
        // buildEventJson, timed in milliseconds since core.startTime. It is written on the
        // controller's worker rather than the calling thread, and a JSON failure drops it
        // silently.
        BreadcrumbSink sink = (BreadcrumbSink) this.target;
        if (sink != null) {
            try {
                String breadcrumb = "$A$:" + buildEventJson(name, bundle);
                CrashCore core = sink.core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                CrashController controller = core.controller;
                LogWriteTask task = new LogWriteTask(controller, elapsed, breadcrumb);
                controller.worker.execute(task);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public Object then(TaskHandle task) throws Exception {
        // The task handle is ignored. The Callable target is run, and any exception it throws
        // propagates to the caller.
        return ((Callable) this.target).call();
    }

    @Override
    public void onSubscribe(Cancellable cancellable) {
    }

    @Override
    public void onStatus(int i) {
    }

    @Override
    public void logAppException(Bundle bundle) {
        EventConnectorImpl connector = (EventConnectorImpl) this.target;
        // The bundle is forwarded only when the clx origin and the _ae event are both unblocked
        // and the bundle holds none of the keys in reservedParams. A single reserved key is enough
        // to skip it.
        if (!EventFilters.blockedOrigins.contains("clx")) {
            boolean allowed = false;
            if (!EventFilters.blockedEvents.contains("_ae")) {
                // Only logged when none of the reserved parameters is present.
                allowed = true;
                FixedList reserved = EventFilters.reservedParams;
                int size = reserved.size();
                for (int i = 0; i < size; i++) {
                    if (bundle.containsKey((String) reserved.get(i))) {
                        allowed = false;
                        break;
                    }
                }
            }
            if (allowed) {
                // _r is written into the caller's own bundle before that bundle is passed on as an
                // _ae event under the clx origin.
                bundle.putLong("_r", 1L);
                com.google.android.gms.internal.measurement.j0_2 client = (com.google.android.gms.internal.measurement.j0_2) connector.sdk.client;
                client.b(new com.google.android.gms.internal.measurement.q0_2(client, "clx", "_ae", bundle, true));
            }
        }
    }

    @Override
    public void setBreadcrumbHandler(BreadcrumbSink sink) {
        // After this call, onEvent writes to this sink; passing null makes onEvent do nothing.
        this.target = sink;
    }

    public void logFailure(String str) {
        // Two-level lookup: target is another MultiCallback whose own target is the
        // StatusReporter. With no inner instance, nothing is reported.
        MultiCallback inner = (MultiCallback) this.target;
        if (inner != null) {
            String message = "Failed: " + str;
            StatusReporter.report((StatusReporter) inner.target, message);
        }
    }

    // Estimates a per-minute rate from a running count and its timestamp.
    public void estimateRate(Context context, long timeMs, long count) {
        // Time becomes seconds, so 2500 ms is 2.5. snapshot.power holds the previous time in
        // seconds and timestampMs the previous count. status counts calls in a row without a
        // usable change, and sequence is the allowed length of that run.
        BigDecimal seconds = BigDecimal.valueOf(timeMs / 1000.0);
        TrainerSnapshot snapshot = (TrainerSnapshot) this.target;
        BigDecimal previous = snapshot.power;
        double rate;
        if (previous != null) {
            // A rate needs both a new time and a new count. Otherwise the miss run grows and -1
            // marks that there is nothing to publish.
            if (!seconds.equals(previous) && count != snapshot.timestampMs) {
                snapshot.status = 0;
                // divide keeps the dividend's scale, here 0, so the rate is rounded half-even to a
                // whole number. Count 10 at 1.0 s, then 12 at 2.0 s, gives 60 × 2 / 1.0 = 120 per
                // minute.
                rate = BigDecimal.valueOf(60L).multiply(BigDecimal.valueOf(count - snapshot.timestampMs))
                        .divide(seconds.subtract(snapshot.power), 6).doubleValue();
            } else {
                snapshot.status++;
                rate = -1.0;
            }
        } else {
            rate = -1.0;
        }
        // The current time and count are stored on every call. The first call, with power still
        // null, only primes this state.
        snapshot.timestampMs = count;
        snapshot.power = seconds.add(BigDecimal.ZERO);
        int missed = snapshot.status;
        int limit = snapshot.sequence;
        // Once misses exceed the limit, they are clamped to it and a rate of 0 is published, so a
        // count that stops changing reads as zero instead of keeping the last value.
        if (missed > limit) {
            snapshot.status = limit;
            rate = 0.0;
        }
        if (rate != -1.0) {
            if (rate != 0.0) {
                // The limit scales inversely with the rate. At 120 per minute, 1500 / 2 = 750 and
                // 750 / 250 = 3; at 60 per minute it is 6. A zero rate resets it to 3.
                snapshot.sequence = (int) ((long) (1500.0 / (rate / 60.0)) / 250L);
            } else {
                snapshot.sequence = 3;
            }
            // Only computed rates and the forced zero are published; -1 is never sent.
            new CadenceData(rate).publishTo(context);
        }
    }

    public void recordCrash(SettingsSource settings, Thread thread, Throwable th) {
        CrashController controller = (CrashController) this.target;
        // Holding the controller's lock serializes crash writes. The calling thread waits for the
        // submitted write, so it has finished or failed before this returns; errors while waiting
        // are swallowed.
        synchronized (controller) {
            Objects.toString(th);
            thread.getName();
            long currentTimeMillis = System.currentTimeMillis();
            TaskHandle task = controller.worker.submit(new CrashWriteTask(controller, currentTimeMillis, th, thread, settings));
            try {
                TaskWaiter.await(task);
            } catch (Exception e) {
            }
        }
    }

    public void registerListener(MeasurementListener listener) {
        com.google.android.gms.internal.measurement.j0_2 client = (com.google.android.gms.internal.measurement.j0_2) this.target;
        // The client.e list of (listener, wrapper) pairs is guarded by its own lock. A listener
        // equal to one already present returns at once and is not added again.
        ArrayList listeners = client.e;
        com.google.android.gms.internal.measurement.i0_2 wrapper;
        synchronized (listeners) {
            for (int i = 0; i < client.e.size(); i++) {
                if (listener.equals(((Pair) client.e.get(i)).first)) {
                    return;
                }
            }
            wrapper = new com.google.android.gms.internal.measurement.i0_2(listener);
            client.e.add(new Pair(listener, wrapper));
        }
        // When client.h is null, or registering on it throws one of the listed exceptions, the
        // wrapper goes to client.b instead. A successful direct registration returns early.
        if (client.h != null) {
            try {
                client.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
            }
        }
        client.b(new com.google.android.gms.internal.measurement.k0_2(client, wrapper, 2));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onResult(Object object) {
        // Only the MainService argument is used. It broadcasts the activity-ended notification and
        // starts a dispatcher session with a null second argument. The finishing task then goes to
        // the ride's workout controller, or runs at once when there is none.
        MainService service = (MainService) object;
        service.sendBroadcast(IntentWithAction.withAction("activityEndedNotification"));
        TaskDispatcher sync = service.dispatcher;
        sync.startSession(service, null);
        io.realm.N_2 finishTask = new io.realm.N_2(12, this);
        WorkoutController taskWorker = ((RideSession) sync.target).workoutController;
        if (taskWorker != null) {
            taskWorker.cancelWorkout(finishTask);
        } else {
            finishTask.run();
        }
    }

    /**
     * target must be the TextView the chosen value is written back to.
     */
    // Only the confirmed value is written; moving the picker changes nothing yet.
    @Override
    public void onValueSelected(int value) {
    }

    @Override
    public void onValueConfirmed(int i2) {
        // target must be a TextView. Both the settings writer and the follow-up runnable receive
        // the confirmed value.
        AppSettings.getInstance().replaceSettings(new ConfigWriter(i2, 13), new ActionRunnable(i2, 10, (TextView) this.target));
    }

    public void checkForeground() {
        // Must run on the worker thread. A timed-out session is flagged as pending here but starts
        // now only when the process importance is 100,
        // RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Otherwise it waits for a later
        // onSessionCheck.
        StreamListener consentManager = (StreamListener) this.target;
        consentManager.checkOnWorkerThread();
        MeasurementPrefs reader = consentManager.getPrefs();
        if (reader.hasSessionTimedOut(System.currentTimeMillis())) {
            consentManager.getPrefs().newSessionPending.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                consentManager.getLogger().verboseLog.log("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void logMessage(int i2, String s2, List list, boolean isService, boolean isDefault) {
        // The level comes from a lookup table indexed by the ordinal of i2. Levels 2 and 3 pick
        // the service channel first, then the other channel when isDefault is false, else the
        // default one. Level 3 with both flags false goes to otherWarningLog; unlisted levels use
        // infoLog.
        int level = LogLevelMapping.TABLE[Ordinals.of(i2)];
        LoggingHost host = (LoggingHost) this.target;
        LogChannel spyLogger;
        switch (level) {
            case 1:
                spyLogger = host.getLogger().debugLog;
                break;
            case 2:
                if (isService) {
                    spyLogger = host.getLogger().serviceErrorLog;
                    break;
                }
                if (!isDefault) {
                    spyLogger = host.getLogger().otherErrorLog;
                    break;
                }
                spyLogger = host.getLogger().errorLog;
                break;
            case 3:
                if (isService) {
                    spyLogger = host.getLogger().serviceWarningLog;
                    break;
                }
                if (!isDefault) {
                    spyLogger = host.getLogger().otherWarningLog;
                    break;
                }
                spyLogger = host.getLogger().warningLog;
                break;
            case 4:
                spyLogger = host.getLogger().verboseLog;
                break;
            default:
                spyLogger = host.getLogger().infoLog;
                break;
        }
        // Up to three arguments go with the message, in a different parameter order for each
        // overload. An empty list, or one with more than three items, logs the message alone and
        // drops the arguments.
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    spyLogger.log(s2);
                    return;
                }
                spyLogger.logWithThree(s2, list.get(0), list.get(1), list.get(2));
                return;
            }
            spyLogger.logWithTwo(list.get(0), list.get(1), s2);
            return;
        }
        spyLogger.logWith(list.get(0), s2);
    }

    public void onSessionCheck(long j) {
        StreamListener sessionRef = (StreamListener) this.target;
        // Worker thread only, and the listener must be initialized. lastActiveTime is set to j on
        // every call, after the timeout check. A pending flag left by an earlier checkForeground
        // also leads to startSession here.
        sessionRef.checkOnWorkerThread();
        sessionRef.checkInitialized();
        if (sessionRef.getPrefs().hasSessionTimedOut(j)) {
            sessionRef.getPrefs().newSessionPending.set(true);
            u4_2.a();
            MeasurementService service = (MeasurementService) sessionRef.service;
            // The session tracker is told of the new session only when NEW_SESSION_FLAG is
            // enabled; the pending flag is set either way.
            if (service.config.isEnabled(null, MeasurementFlags.NEW_SESSION_FLAG)) {
                service.getSessionTracker().onNewSession();
            }
        }
        sessionRef.getPrefs().lastActiveTime.set(j);
        if (sessionRef.getPrefs().newSessionPending.get()) {
            startSession(j);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 14:
                {
                    // Inverse of parseConsent: '1', then one code per type in declaration order,
                    // with null entries written as UNSET. Parsing the output rebuilds the map,
                    // except that null entries come back as UNSET.
                    StringBuilder sb = new StringBuilder("1");
                    for (ConsentType type : ConsentType.values()) {
                        ConsentSource defaultValue = (ConsentSource) ((EnumMap) this.target).get(type);
                        if (defaultValue == null) {
                            defaultValue = ConsentSource.UNSET;
                        }
                        sb.append(defaultValue.code);
                    }
                    return sb.toString();
                }
            default:
                return super.toString();
        }
    }

    public void setConsentFromCode(ConsentType type, int i2) {
        ConsentSource source;
        // Both -20 and 0 map to API; any unlisted code, such as 10, stores UNSET. target must be
        // the kind-14 EnumMap.
        switch (i2) {
            case -30:
                source = ConsentSource.TCF;
                break;
            case -20:
                source = ConsentSource.API;
                break;
            case -10:
                source = ConsentSource.MANIFEST;
                break;
            case 0:
                source = ConsentSource.API;
                break;
            case 30:
                source = ConsentSource.INITIALIZATION;
                break;
            default:
                source = ConsentSource.UNSET;
                break;
        }
        ((EnumMap) this.target).put(type, source);
    }

    /**
     * A null source is stored as null and later written by toString as UNSET.
     */
    public void setConsent(ConsentType type, ConsentSource source) {
        ((EnumMap) this.target).put(type, source);
    }

    public void startSession(long j) {
        StreamListener sessionRef = (StreamListener) this.target;
        sessionRef.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) sessionRef.service;
        // An inactive service returns before any state changes, so a pending session stays
        // pending.
        if (!service.isActive()) {
            return;
        }
        sessionRef.getPrefs().lastActiveTime.set(j);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Logger logger = sessionRef.getLogger();
        Long elapsed = elapsedRealtime;
        logger.verboseLog.logWith(elapsed, "Session started, time");
        // The session id is the timestamp in whole seconds, so j = 5123999 gives 5123. It is set
        // as the _sid user property, saved, and sent with the _s event, and the pending flag is
        // cleared.
        long sessionId = j / 1000L;
        Long boxedSessionId = sessionId;
        sessionRef.getEventLogger().setUserProperty(j, boxedSessionId, "auto", "_sid");
        sessionRef.getPrefs().sessionId.set(sessionId);
        sessionRef.getPrefs().newSessionPending.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        sessionRef.getEventLogger().logEvent(j, bundle, "auto", "_s");
        String referrer = sessionRef.getPrefs().referrer.get();
        // A stored, non-empty referrer is sent in an extra _ssr event as _ffr.
        if (!TextUtils.isEmpty(referrer)) {
            Bundle referrerBundle = new Bundle();
            referrerBundle.putString("_ffr", referrer);
            sessionRef.getEventLogger().logEvent(j, referrerBundle, "auto", "_ssr");
        }
    }

    public Logger getServiceLogger() {
        // Requires a Service target. The logger is passed through ensureInitialized before it is
        // returned.
        Logger logger = MeasurementService.getInstance((Service) this.target, null, null).logger;
        MeasurementService.ensureInitialized(logger);
        return logger;
    }

    public MultiCallback(int kind, boolean z) {
        // The flag is not stored, and target stays null.
        this.kind = kind;
    }

    public MultiCallback(EnumMap map) {
        this.kind = 14;
        // Entries are copied into a new map, so later changes to the caller's map do not alter
        // this consent state.
        EnumMap copy = new EnumMap<>(ConsentType.class);
        this.target = copy;
        copy.putAll(map);
    }

    public MultiCallback(TypeClassMapping mapping, CodecLookup registry) {
        this.kind = 21;
        // The codec table has 256 slots, indexed by each value type's number. A type whose class
        // is null, or whose codec lookup fails, leaves its slot null; a type number outside 0 to
        // 255 throws ArrayIndexOutOfBoundsException.
        this.target = new ValueCodec[256];
        Checks.notNull(mapping, "bsonTypeClassMap");
        HashMap classes = mapping.classes;
        for (ValueType type : (Set<ValueType>) classes.keySet()) {
            Class clazz = (Class) classes.get(type);
            if (clazz != null) {
                try {
                    ((ValueCodec[]) this.target)[type.value] = registry.get(clazz);
                } catch (CodecLookupException e) {
                }
            }
        }
    }

    public MultiCallback(int i4) {
        this.kind = i4;
        switch (i4) {
            case 14:
                this.target = new EnumMap<>(ConsentType.class);
                return;
            case 23:
                {
                    // Realm configuration for the log database.
                    io.realm.f0_2 builder = new io.realm.f0_2();
                    builder.b(LogSchema.MODULE);
                    builder.d(322L);
                    builder.c("logs.realm");
                    builder.e = true;
                    builder.l = true;
                    this.target = builder.a();
                    return;
                }
            case 29:
                {
                    // Starting state for estimateRate: no previous time, count -1, no misses and a
                    // miss limit of 3.
                    TrainerSnapshot snapshot = new TrainerSnapshot();
                    snapshot.power = null;
                    snapshot.timestampMs = -1L;
                    snapshot.status = 0;
                    snapshot.sequence = 3;
                    this.target = snapshot;
                    return;
                }
            default:
                {
                    // Any other kind gets a timer started at construction from System.nanoTime().
                    ElapsedTimer timer = new ElapsedTimer(1);
                    if (timer.running) {
                        throw new IllegalStateException("This stopwatch is already running.");
                    }
                    timer.running = true;
                    timer.startTick = System.nanoTime();
                    this.target = timer;
                    return;
                }
        }
    }
}
