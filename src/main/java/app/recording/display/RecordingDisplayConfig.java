/*
 * Builds and serves the recording screen's display setup. getInstance lazily fills one shared
 * instance with tables for labels, sample values, metric keys, enabled flags and variants per
 * category, and getLabel and filterFields read those tables. parseLayout combines the
 * session-dependent gauges from buildGaugeList with grid entries parsed from the display JSON.
 * loadDisplayConfig takes that JSON from stored settings and falls back to, or tops up from, a
 * bundled asset cached on a second static instance; updateModelSpan edits one model in it and
 * writes the whole object back. The same class also serves as a request builder, workout filter,
 * dependency lookup, record builder and event sender, each reading the five Object fields
 * differently, so on an instance filled another way its casts throw ClassCastException.
 */
package app.recording.display;

import app.home.ui.ConfigRetryTask;
import app.home.ui.TaskRunner;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.RecordingConfigurationActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Flowable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.metric.MetricKey;
import app.metric.EntryList;
import app.ui2.PersistedSetting;
import app.ui2.MultiCallback;
import app.fitness.ui.ConfigMap;
import app.fitness.ui.MagicBucketSource;
import app.session.SessionManager;
import app.session.Session;
import app.ride.SessionHelper;
import app.ride.CaseInsensitiveKey;
import app.battery.BatteryTrackerHolder;
import app.fragment.callbacks.ResponseHandler;
import app.util2.PermissionHelper;
import app.metrics.ThresholdMetric;
import app.settings.Network;
import app.settings.SettingsWriter;
import app.events.AnalyticsEvent;
import singleton.StringResources;
import route.tracking.AppSettings;
import data.store.AttributeStore;
import app.sensors.DeviceManager;
import app.sensors2.DeviceRecord;
import app.sensors2.DataSource;
import image.fetch.FetcherFactory;
import loader.UriLoader;
import metrics.Grade;
import metrics.PowerBalance;
import metrics.SpeedAverage;
import metrics.SpeedMax;
import metrics.PowerAverage;
import metrics.PowerMax;
import metrics.WattsPerKg;
import metrics.HeartRateAverage;
import metrics.HeartRateMax;
import metrics.CadenceAverage;
import metrics.CadenceMax;
import metrics.Heading;
import metrics.Elevation;
import metrics.ElevationGain;
import metrics.XertDifficulty;
import metrics.system.BatteryLevel;
import metrics.system.BatteryTime;
import metrics.system.CarCount;
import metrics.system.DaylightRemaining;
import metrics.weather.RelativeWindBearing;
import metrics.weather.Sunrise;
import metrics.weather.Sunset;

import v4.T_2;

/**
 * The lookup methods a through f each check a declared Set before delegating to the object in
 * fieldsByCategory. primaryGauges gates plain lookups (a, f), keys gates deferred ones (b,
 * getDeferredByClass), labels gates providers (c, e) and gauges gates sets (d, getSetOf); a key
 * missing from its set throws A5.a_2 instead of reaching the delegate.
 */
public final class RecordingDisplayConfig implements Q2.b_2, n4.c_2 {
    /**
     * Filled once by getInstance and never rebuilt afterwards, so anything getInstance decides at
     * build time, such as the carCount feature check, stays fixed for the life of the process.
     */
    public static RecordingDisplayConfig defaultInstance = null;
    /**
     * Created lazily by loadDisplayConfig with mode 4. It is used only as the holder of the
     * bundled asset JSON, which loadAssetConfig caches in its fieldsByCategory.
     */
    public static RecordingDisplayConfig recordingInstance = null;
    // The fields hold different kinds of values depending on which constructor or builder filled them
    public Object labels;
    /**
     * In the getInstance tables this is the display key to metric identifier map; mode 4 uses it
     * as the list that buildGaugeList fills for a joined session; mode 5 uses it as the
     * AttributeStore that putValue writes to.
     */
    public Object keys;
    /**
     * Null after mode 4, which lets loadAssetConfig treat null as not yet loaded. getInstance
     * stores the group to variant-list map here, and the request and dependency roles store a
     * delegate or the subscription observer.
     */
    public Object fieldsByCategory;
    public Object primaryGauges;
    public Object gauges;

    /**
     * Parameters arrive in a different order than the fields are declared: primaryGauges first,
     * then labels, keys, gauges, fieldsByCategory. get() and sendEncoded rely on instances made
     * this way, with each field holding the supplier or collaborator those methods cast it to.
     */
    public RecordingDisplayConfig(Object primaryGauges, Object labels, Object keys, Object gauges, Object fieldsByCategory) {
        this.primaryGauges = primaryGauges;
        this.labels = labels;
        this.keys = keys;
        this.gauges = gauges;
        this.fieldsByCategory = fieldsByCategory;
    }

    /**
     * Modes 5, 6 and 9 select special setups; any other value, including the 4 used in this file,
     * gives four empty ArrayLists and leaves fieldsByCategory null, which parseLayout,
     * buildGaugeList and loadAssetConfig all depend on.
     */
    public RecordingDisplayConfig(int mode) {
        switch (mode) {
            case 5:
                // Request builder defaults
                fieldsByCategory = kotlin.collections.MapsKt.emptyMap();
                // doGet and setMethod later overwrite labels with the method string, and putValue
                // writes into the AttributeStore placed in keys.
                labels = "GET";
                keys = new AttributeStore(1);
                return;
            case 6:
                // Workout filter defaults
                labels = "";
                primaryGauges = new ArrayList<>();
                keys = new Q.o_2(0, 0, 3);
                gauges = new A4.a_2();
                fieldsByCategory = new Q.o_2(0, 0, 2);
                // initDefaults reassigns every field set in this case and also adds the three
                // workout types, so the assignments above only hold until this call.
                initDefaults();
                return;
            case 9:
                {
                    // Trainer power scaling and offset options, combined into one stream
                    primaryGauges = new PersistedSetting("Options", 1.0, 0.0, 2.0, 0.05, "Trainer power scaling", "", 3);
                    // The scaling setting goes in primaryGauges and the offset in labels. Each
                    // gets its own O5.b_2 subject, stored in keys and gauges, and each subject is
                    // then wrapped by createPipeline.
                    labels = new PersistedSetting("Options", 0.0, -100.0, 100.0, 1.0, "Trainer power offset", "watts", 3);
                    O5.b_2 scalingSubject = new O5.b_2();
                    keys = scalingSubject;
                    O5.b_2 offsetSubject = new O5.b_2();
                    gauges = offsetSubject;
                    // createPipeline builds fresh stage objects per call, so the offset and
                    // scaling chains share no list or stage instance.
                    F5.m_2 offsetStream = createPipeline(offsetSubject);
                    F5.m_2 scalingStream = createPipeline(scalingSubject);
                    s0.c_2 combineFunction = new s0.c_2(0);
                    // Source order is offset first, scaling second; the combining function built
                    // on the previous line receives them in this order.
                    y5.c_2[] sources = {offsetStream, scalingStream};
                    S4.c_2 combiner = new S4.c_2(9, combineFunction);
                    int bufferSize = Flowable.bufferSize();
                    D5.c_2.a("bufferSize", bufferSize);
                    // The combined stage is given twice RxJava's configured buffer size, for
                    // example 256 when Flowable.bufferSize() is 128, because bufferSize << 1
                    // doubles it.
                    F5.g_2 combined = new F5.g_2(sources, combiner, bufferSize << 1);
                    Double initialValue = 1.0;
                    // The Double 1.0 sits ahead of the combined stream in the merged source array,
                    // so it is the first source handed to F5.k_2.
                    y5.c_2[] mergedSources = {new F5.u_2(initialValue), combined};
                    y5.b_2 merged = new F5.k_2(y5.b_2.d(mergedSources), D5.c_2.a, bufferSize, 2).k(1000L, TimeUnit.MILLISECONDS);
                    // The callback receives this instance, so the subscription made next can reach
                    // the fields assigned above; keys and gauges are already set before merged.a
                    // subscribes.
                    MultiCallback callback = new MultiCallback(26, this);
                    E5.a_2 observer = new E5.a_2(callback);
                    merged.a(observer);
                    // In this mode fieldsByCategory holds the observer created for the
                    // subscription rather than a map.
                    fieldsByCategory = observer;
                    return;
                }
            default:
                primaryGauges = new ArrayList<>();
                labels = new ArrayList<>();
                keys = new ArrayList<>();
                gauges = new ArrayList<>();
                return;
        }
    }

    public RecordingDisplayConfig() {
    }

    /**
     * Returns true at once for moving time, the four Energy variants CarbsUsed, Fat, CarbsRate and
     * FatRate (group compared ignoring case), Weather Wind and Temperature (group compared
     * exactly), and the exact pair System BatteryLevel. Otherwise the result depends on the checks
     * that follow.
     */
    public static boolean isExcluded(MetricKey metricKey) {
        if (metricKey.isMovingTime()) {
            return true;
        } else if ("Energy".equalsIgnoreCase(metricKey.group) && "CarbsUsed".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("Energy".equalsIgnoreCase(metricKey.group) && "Fat".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("Energy".equalsIgnoreCase(metricKey.group) && "CarbsRate".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("Energy".equalsIgnoreCase(metricKey.group) && "FatRate".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("Weather".equals(metricKey.group) && "Wind".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("Weather".equals(metricKey.group) && "Temperature".equalsIgnoreCase(metricKey.variant)) {
            return true;
        } else if ("System".equals(metricKey.group) && "BatteryLevel".equals(metricKey.variant)) {
            return true;
        }

        // Elapsed time, moving time, time of day, sunset, sunrise, geo distance and every Speed
        // key skip this block and reach the final return true. For example, Speed-Current returns
        // true whatever the version.
        if (!metricKey.isElapsedTime()
            && !metricKey.isMovingTime()
            && !metricKey.isTimeOfDay()
            && !metricKey.isSunset()
            && !metricKey.isSunrise()
            && !metricKey.isGeoDistance()
            && !"Speed".equals(metricKey.group)) {
            // Power Balance returns true before the version check, so it is true on every version.
            if ("Power".equals(metricKey.group) && "Balance".equals(metricKey.variant)) {
                return true;
            }
            // The three magic recovery keys skip this return and reach the final true. Every other
            // key that got this far returns true only when StringResources reports something other
            // than the full version; for example, Power-Average returns false on the full version.
            if (!metricKey.isMagicLowRecovery() && !metricKey.isMagicHighRecovery() && !metricKey.isMagicPeakRecovery()) {
                return !StringResources.isFullVersion();
            }
        }

        return true;
    }

    /**
     * Calling getInstance here builds the shared tables on first use. The lookup key is
     * group-variant, or the bare group when the variant is null or empty: Power with Average finds
     * "AVG PWR", Power with an empty variant finds "POWER". Any key not in the table gives an
     * empty string instead of null.
     */
    public static String getLabel(MetricKey metricKey) {
        String thisLabel = (String) ((HashMap) getInstance().labels).get(makeKey(metricKey.group, metricKey.variant));
        if (thisLabel == null) {
            thisLabel = "";
        }

        return thisLabel;
    }

    /**
     * Despite its name, isOutdoor is true when SessionHelper reports a running workout. Gauges
     * whose condition is "workout" are kept only in that case, and any other condition, or a
     * missing one, is handled below. outdoorbottom entries go to labels and indoorbottom entries
     * go to gauges.
     */
    public static RecordingDisplayConfig parseLayout(JSONObject tabsObj, boolean showMinimal) throws JSONException {
        SessionHelper sessionHelper = SessionHelper.getInstance();
        boolean isOutdoor = sessionHelper.isRunning();

        // Mode 4 gives four empty lists, so buildGaugeList can fill keys or primaryGauges first,
        // and the grid entries below are added to labels and gauges afterwards.
        RecordingDisplayConfig recordingDisplayConfig = new RecordingDisplayConfig(4);

        buildGaugeList(recordingDisplayConfig);

        // Add gauges
        JSONArray gauges = tabsObj.getJSONArray("outdoorbottom");
        JSONArray gauges2 = tabsObj.getJSONArray("indoorbottom");

        int sourceIndex;
        for (sourceIndex = 0; sourceIndex < gauges.length(); ++sourceIndex) {
            JSONObject gauge = gauges.getJSONObject(sourceIndex);
            // getString also throws when condition, type or locationId is missing, so every gauge
            // entry must carry all three.
            String enabled = gauge.getString("condition");
            // The comparison ignores case, so "Workout" and "WORKOUT" are treated the same as
            // "workout".
            if (!"workout".equalsIgnoreCase(enabled) || isOutdoor) {
                String type = gauge.getString("type");
                String label = gauge.getString("locationId");
                if ("grid".equalsIgnoreCase(type)) {
                    // A missing models array throws from getJSONArray rather than returning null,
                    // so a grid entry without models aborts the parse.
                    JSONArray models = gauge.getJSONArray("models");
                    if (models != null) {
                        EntryList entries = new EntryList(0);
                        for (int i = 0; i < models.length(); ++i) {
                            JSONObject model = models.getJSONObject(i);
                            ResponseHandler mi = new ResponseHandler(model);
                            String category = mi.getString("category");
                            String variant = mi.getString("variant");
                            // optInt returns 1 when span is absent or cannot be read as a number,
                            // so a model with no span occupies one cell.
                            int length = ((JSONObject) mi.target).optInt("span", 1);
                            // Each model becomes a MetricKey built from category, span and
                            // variant, in that argument order; updateModelSpan later writes a
                            // key's version field back as the span.
                            MetricKey option = new MetricKey(category, length, variant);
                            entries.add(option);
                        }

                        // A grid with zero models adds nothing, so its locationId never appears in
                        // the resulting list.
                        if (entries.items.size() > 0) {
                            MagicBucketSource source = new MagicBucketSource(entries);
                            // The gauge's locationId becomes the label of the source, which is how
                            // a grid is matched back to its settings entry.
                            source.label = label;
                            ((ArrayList) recordingDisplayConfig.labels).add(source);
                        }
                    }
                } else if ("workoutController".equals(type) && showMinimal == false) {
                    ConfigMap gdPower = ConfigMap.workoutControllerType();
                    ((ArrayList) recordingDisplayConfig.labels).add(gdPower);
                }
            }
        }

        // The same parsing is repeated for the indoor array; sourceIndex is reused and reset to 0,
        // and results go to gauges instead of labels.
        for (sourceIndex = 0; sourceIndex < gauges2.length(); ++sourceIndex) {
            JSONObject gauge = gauges2.getJSONObject(sourceIndex);
            String enabled = gauge.getString("condition");
            if (!"workout".equalsIgnoreCase(enabled) || isOutdoor) {
                String type = gauge.getString("type");
                String label = gauge.getString("locationId");
                if ("grid".equalsIgnoreCase(type)) {
                    JSONArray models = gauge.getJSONArray("models");
                    if (models != null) {
                        EntryList entries = new EntryList(0);
                        for (int i = 0; i < models.length(); ++i) {
                            JSONObject model = models.getJSONObject(i);
                            ResponseHandler mi = new ResponseHandler(model);
                            String category = mi.getString("category");
                            String variant = mi.getString("variant");
                            int length = ((JSONObject) mi.target).optInt("span", 1);
                            MetricKey option = new MetricKey(category, length, variant);
                            entries.add(option);
                        }

                        if (entries.items.size() > 0) {
                            MagicBucketSource source = new MagicBucketSource(entries);
                            source.label = label;
                            ((ArrayList) recordingDisplayConfig.gauges).add(source);
                        }
                    }
                } else if ("workoutController".equals(type) && showMinimal == false) {
                    ConfigMap gdPower = ConfigMap.workoutControllerType();
                    ((ArrayList) recordingDisplayConfig.gauges).add(gdPower);
                }
            }
        }

        return recordingDisplayConfig;
    }

    /**
     * Fills rdc.keys through addGauge when the current session is joined, and rdc.primaryGauges
     * through addPrimaryGauge otherwise, so rdc must come from mode 4 or another constructor that
     * leaves both as ArrayLists. Gauges are added in display order, and a running workout decides
     * between the workout gauges and the power gauges.
     */
    public static void buildGaugeList(RecordingDisplayConfig rdc) {
        boolean bFec = false;
        // A non-null result means an FEC device in the FEC group is connected. This is used only
        // to decide whether the trainer control gauge is offered while a join is pending.
        DeviceRecord fecDevice = DeviceManager.findConnected(DeviceManager.getInstance().fecGroup, DataSource.FEC);
        if (fecDevice != null) {
            bFec = true;
        }

        SessionHelper sessionHelper = SessionHelper.getInstance();
        boolean bWorkRunning = sessionHelper.isRunning();

        boolean isSession = SessionManager.getInstance().isSessionActive();

        SessionManager.getInstance();
        Session mpaSession = SessionManager.getInstance().getCurrentSession();
        // getCurrentSession must not return null here; it is dereferenced without a check.
        // The rider's own session or one she joined (a solo ride is always joined).
        boolean isSelf = mpaSession.isJoined();
        SessionManager.getInstance();
        SessionManager.getInstance().getCurrentSession().isGroupSession();

        // Load sharing setting

        boolean bSharing = false;
        // With the head2headSharing feature disabled, the share setting is never read and bSharing
        // stays false.
        if (PermissionHelper.isFeatureEnabled("head2headSharing")) {
            AppSettings prefs = AppSettings.getInstance();

            String shareLocation = prefs.getSettings().getString("shareLocation");
            // An empty stored value is treated as "None". Any value other than the exact strings
            // "Local" or "Squad" also leaves location at Network.None, so sharing stays off.
            if (shareLocation.length() == 0) {
                shareLocation = "None";
            }
            Network location = Network.None;

            if (shareLocation.equals("Local")) {
                location = Network.Local;
            } else if (shareLocation.equals("Squad")) {
                location = Network.Squad;
            }

            if (location != Network.None) {
                bSharing = true;
            }
        }

        // Session mode gauges
        if (isSelf) {

            // A running workout gets the workout power gauge and graph. The participants gauge is
            // then added when either a session is active or sharing is on, whereas the idle path
            // below requires sharing.
            if (bWorkRunning) {

                ConfigMap gdPower = new ConfigMap();
                gdPower.values.put("type", "workoutPowerGauge");
                rdc.addGauge(gdPower);

                ConfigMap gdWorkout = new ConfigMap();
                gdWorkout.values.put("type", "workoutGraph");
                rdc.addGauge(gdWorkout);

                if (isSession || bSharing) {
                    rdc.addGauge(ConfigMap.sessionParticipantsType());
                }

            } else {

                // With no workout running, the power gauge and the magic intervals gauge are
                // always added.
                ConfigMap gdPower = ConfigMap.powerGaugeType();
                rdc.addGauge(gdPower);

                ConfigMap gd = new ConfigMap();
                gd.values.put("type", "magicIntervalsGauge");
                rdc.addGauge(gd);

                // Trainer control needs both a connected FEC device and a pending join.
                if ((bFec) && (SessionManager.hasPendingJoin())) {
                    ConfigMap gdTrainerControl = new ConfigMap();
                    gdTrainerControl.values.put("type", "trainerControl");
                    rdc.addGauge(gdTrainerControl);
                }

                if (bSharing)
                {
                    rdc.addGauge(ConfigMap.sessionParticipantsType());
                }
            }

            // Add map if allowed
            RecordingActivity recordingActivity = RecordingActivity.instance;

            boolean bMap = false;

            // The map is shown only when StringResources allows it for the current
            // RecordingActivity instance and either the session is joinable or the current session
            // has a route.
            if (StringResources.isMapAllowed(recordingActivity)) {
                if (SessionManager.isJoinable() == true) {
                    bMap = true;
                } else {
                    Session mySession = SessionManager.getInstance().getCurrentSession();
                    if (mySession.hasRoute()) {
                        bMap = true;
                    }
                }
            }

            if (bMap) {
                rdc.addGauge(ConfigMap.mapType());
            }

            // The size check covers the whole keys list, including any gauges the caller put there
            // before this method ran.
            if (((ArrayList) rdc.keys).size() == 0) {
                // Fall back to a plain power gauge
                ConfigMap gdPower = ConfigMap.powerGaugeType();
                rdc.addGauge(gdPower);
            }
        } else {

            // In the non-joined branch the participants gauge depends only on bSharing and is
            // added after the map, so its position differs from the joined branch.
            if (bWorkRunning) {

                ConfigMap gdPower = new ConfigMap();
                gdPower.values.put("type", "workoutPowerGauge");
                rdc.addPrimaryGauge(gdPower);

                ConfigMap gdWorkout = new ConfigMap();
                gdWorkout.values.put("type", "workoutGraph");
                rdc.addPrimaryGauge(gdWorkout);

            } else {
                // Show power gauge
                ConfigMap gdPower = ConfigMap.powerGaugeType();
                rdc.addPrimaryGauge(gdPower);

                ConfigMap gd = new ConfigMap();
                gd.values.put("type", "magicIntervalsGauge");
                rdc.addPrimaryGauge(gd);

                if ((bFec) && (SessionManager.hasPendingJoin() == true)) {
                    ConfigMap gdTrainerControl = new ConfigMap();
                    gdTrainerControl.values.put("type", "trainerControl");
                    rdc.addPrimaryGauge(gdTrainerControl);
                }
            }

            // Add map if allowed

            RecordingActivity recordingActivity = RecordingActivity.instance;

            boolean bMap = false;

            if (StringResources.isMapAllowed(recordingActivity)) {
                if (SessionManager.isJoinable() == true) {
                    bMap = true;
                } else {
                    Session mySession = SessionManager.getInstance().getCurrentSession();
                    if (mySession.hasRoute()) {
                        bMap = true;
                    }
                }
            }

            if (bMap) {
                rdc.addPrimaryGauge(ConfigMap.mapType());
            }

            if (bSharing) {
                rdc.addPrimaryGauge(ConfigMap.sessionParticipantsType());
            }

            // The fallback here is a speed gauge, where the joined branch falls back to a power
            // gauge.
            if (((ArrayList) rdc.primaryGauges).size() == 0) {
                // Fall back to a plain speed gauge
                ConfigMap gdPower = new ConfigMap();
                gdPower.values.put("type", "speedgauge");
                rdc.addPrimaryGauge(gdPower);
            }
        }
    }

    /**
     * Wraps the given subject in a three-stage chain: F5.m_2 with first argument 1, then F5.d_2
     * fed by a new empty list, then an outer F5.m_2 with first argument 2. Because every call
     * creates its own list and stage objects, the constructor can build independent chains for the
     * scaling and offset subjects.
     */
    public static F5.m_2 createPipeline(O5.b_2 sink) {
        s0.c_2 identityOp = new s0.c_2(0);
        F5.m_2 mapped = new F5.m_2(1, identityOp, sink);

        ArrayList milestones = new ArrayList<>();
        s0.h_2 emitter = new s0.h_2();
        D5.b_2 milestoneStream = new D5.b_2(milestones);

        F5.d_2 stage = new F5.d_2(mapped, milestoneStream, emitter);

        s0.d_2 settlementStage = new s0.d_2();

        return new F5.m_2(2, settlementStage, stage);
    }

    /**
     * Returns the stored displayConfig when it is present and non-empty. Otherwise it returns the
     * bundled default, which is loaded once through recordingInstance and cached there.
     */
    public static JSONObject loadDisplayConfig(RecordingActivity recordingActivity) {
        try {

            AppSettings prefs = AppSettings.getInstance();
            JSONObject displayConfig = prefs.getSettings().getJSONObject("displayConfig");

            // Mode 4 leaves fieldsByCategory null, so the first loadAssetConfig call reads the
            // asset and later calls reuse the cached object.
            if (recordingInstance == null) {
                recordingInstance = new RecordingDisplayConfig(4);
            }
            // Default config bundled with the app
            JSONObject fallbackConfig = recordingInstance.loadAssetConfig(recordingActivity);

            // If the asset could not be read, the cached object is empty, getString throws, and
            // the catch below makes every call return an empty JSONObject.
            String defaultVersion = fallbackConfig.getString("version");

            // Use the default config when nothing is stored yet
            if (displayConfig == null || displayConfig.length() == 0) {
                displayConfig = fallbackConfig;
            } else {


                // A stored config with no version, or a version different from the asset's, is
                // stamped with the asset version and topped up with default entries. The merged
                // result is only returned here; it is saved when a caller such as updateModelSpan
                // writes it back.
                if (displayConfig.has("version") == false || defaultVersion.equals(displayConfig.getString("version")) == false) {
                    displayConfig.put("version", defaultVersion);

                    mergeMissingModels(displayConfig, fallbackConfig);
                }
            }

            return displayConfig;

        } catch (Exception ex) {
            return new JSONObject();
        }
    }

    /**
     * Only bottom grids can be edited: any label containing "top", in any case, returns without
     * changes. The new category, variant and span are written into the matching model, the whole
     * config is saved, and then task runs.
     */
    public static void updateModelSpan(RecordingConfigurationActivity recordingActivity, MetricKey option, String label, ConfigRetryTask task) throws JSONException {
        if (label.toLowerCase().contains("top")) {
            return;
        }

        JSONObject displayConfig = loadDisplayConfig(recordingActivity);

        // Label format: location-locationId-modelIndex
        String[] slices = label.split("-");
        if (slices.length < 3) {
            return;
        }

        String location = slices[0];
        String locationId = slices[1];

        // getJSONArray throws JSONException when the location key is missing, which includes the
        // case where loadDisplayConfig fell back to an empty object.
        JSONArray gauges = displayConfig.getJSONArray(location);
        JSONObject gauge = null;

        // gauge is reset to null at the end of every non-matching pass, so it is non-null after
        // the loop only if the break was reached on a gauge whose locationId matches.
        for (int i = 0; i < gauges.length(); ++i) {
            gauge = gauges.getJSONObject(i);
            if (gauge.has("locationId")) {
                if (gauge.getString("locationId").equals(locationId)) {
                    break;
                }
            }
            gauge = null;
        }

        if (gauge == null) {
            return;
        }

        // A non-numeric third part makes parseInt throw NumberFormatException, which is unchecked
        // and passes to the caller.
        int modelPosition = Integer.parseInt(slices[2]);

        JSONArray models = gauge.getJSONArray("models");
        if (models == null || models.length() == 0) {
            return;
        }

        // getJSONObject throws JSONException when modelPosition is outside the array, so the null
        // check after it only guards a null return.
        JSONObject model = models.getJSONObject(modelPosition);
        if (model == null) {
            return;
        }

        model.put("category", option.group);
        model.put("variant", option.variant);

        // The key's version value is stored as the model's span, which parseLayout reads back with
        // optInt.
        model.put("span", option.version);

        AppSettings prefs = AppSettings.getInstance();
        // The whole displayConfig, including any version merge done by loadDisplayConfig, is
        // written back through a SettingsWriter with argument 0.
        prefs.replaceSettings(new SettingsWriter(displayConfig, 0), null);

        // task runs only after the settings were replaced; every early return above skips it.
        task.run();
    }

    /**
     * Only the group of field is used; its variant is ignored. The result lists one span-1
     * MetricKey per variant that getInstance registered for that group, in the registered order,
     * minus the unavailable ones. An unregistered group gives an empty list; for example, group
     * Speed gives Current, Average and Max.
     */
    public static ArrayList<Object> filterFields(MetricKey field, String type) {
        String category = field.group;
        ArrayList<Object> filtered = new ArrayList<Object>();

        ArrayList<String> variants = (ArrayList<String>) ((HashMap) getInstance().fieldsByCategory).get(category);
        if (variants != null) {
            for (String var : variants) {

                MetricKey dkey = new MetricKey(category, 1, var);

                boolean isOk = true;

                boolean allow = true;

                // When type is "config", the Power variant of the category tested here is dropped;
                // for any other type it is kept.
                if ("config".equals(type) && "Xert".equals(category) && "Power".equals(var)) {
                    allow = false;
                }

                if (!allow) {
                    isOk = false;
                } else if ("Geo".equalsIgnoreCase(dkey.group) && "Grade".equalsIgnoreCase(dkey.variant)) {
                    // Check if available
                    isOk = Grade.isAvailable(null);
                } else if ("System".equals(category) && "BatteryTime".equals(var)) {
                    // Battery time needs a tracker instance with a level above 0; a missing
                    // tracker or a level of 0 drops it.
                    BatteryTrackerHolder tracker = BatteryTrackerHolder.instance;
                    isOk = false;
                    if (tracker != null && tracker.level > 0) {
                        isOk = true;
                    }
                } else if ("System".equals(category) && "daylightRemaining".equals(var) && "config".equals(type) == false) {
                    DaylightRemaining daylight = null;
                    MainService service = MainService.getInstance();
                    if (service != null) {
                        daylight = (DaylightRemaining) service.getComponent(DaylightRemaining.title);
                    }

                    isOk = (daylight != null);
                }

                if (isOk) {
                    filtered.add(dkey);
                }
            }
        }

        return filtered;
    }

    /**
     * Joins the two parts with a dash, or returns str1 alone when str2 is null or empty: ("Power",
     * "Max") gives "Power-Max" and ("Power", "") gives "Power". Every table key built in
     * getInstance and every lookup in getLabel and filterFields goes through this method.
     */
    public static final String makeKey(String str1, String str2) {
        if ((str2 != null) && (str2.length() > 0)) {
            return str1 + "-" + str2;
        } else {
            return str1;
        }
    }

    /**
     * Builds the shared tables on the first call and returns the same instance from then on. The
     * instance is published to defaultInstance only after all five maps are filled.
     */
    public static RecordingDisplayConfig getInstance() {
        if (defaultInstance == null) {
            RecordingDisplayConfig rdc = new RecordingDisplayConfig();

            // Holds both group-variant keys and bare group keys, so getLabel can find a label for
            // a key whether or not it has a variant.
            HashMap<String, String> labels = new HashMap<String, String>();
            rdc.labels = labels;

            labels.put(RecordingDisplayConfig.makeKey("Speed", "Current"), "SPEED");
            labels.put(RecordingDisplayConfig.makeKey("Speed", "Average"), "AVG SPD");
            labels.put(RecordingDisplayConfig.makeKey("Speed", "Max"), "MAX SPD");
            labels.put(RecordingDisplayConfig.makeKey("Speed", "Wind"), "SPEED/WIND");

            labels.put(RecordingDisplayConfig.makeKey("Geo", "Distance"), "DISTANCE");
            labels.put(RecordingDisplayConfig.makeKey("Geo", "Heading"), "HEADING");
            labels.put(RecordingDisplayConfig.makeKey("Geo", "Elevation"), "ELEVATION");
            labels.put(RecordingDisplayConfig.makeKey("Geo", "ElevationGain"), "ASCENT");
            labels.put(RecordingDisplayConfig.makeKey("Geo", "Grade"), "GRADE");
            labels.put(RecordingDisplayConfig.makeKey("Geo", "Gap"), "GAP");

            labels.put("ElevationGain", "ASCENT");
            labels.put("Grade", "GRADE");
            labels.put("Distance", "DISTANCE");
            labels.put("Geo", "DISTANCE & ELEVATION");

            labels.put("Time", "TIME");
            labels.put(RecordingDisplayConfig.makeKey("Time", "ElapsedTime"), "ELAPSED");
            labels.put(RecordingDisplayConfig.makeKey("Time", "MovingTime"), "TIME");
            labels.put(RecordingDisplayConfig.makeKey("Time", "time of day"), "T. OF DAY");
            labels.put(RecordingDisplayConfig.makeKey("Time", "IntervalTimer"), "INTERVAL");

            labels.put(RecordingDisplayConfig.makeKey("Time", "IntervalTimer"), "INTERVAL");
            labels.put(RecordingDisplayConfig.makeKey("Time", "WorkoutTimeRemaining"), "REMAINING");
            labels.put(RecordingDisplayConfig.makeKey("Time", "WorkoutTimer"), "ELAPSED");

            labels.put("Power", "POWER");
            labels.put(RecordingDisplayConfig.makeKey("Power", "Current"), "POWER");
            labels.put(RecordingDisplayConfig.makeKey("Power", "Average"), "AVG PWR");
            labels.put(RecordingDisplayConfig.makeKey("Power", "Max"), "MAX PWR");
            labels.put(RecordingDisplayConfig.makeKey("Power", "WattsPerKg"), "W/KG");
            labels.put(PowerBalance.title, "L/R BAL");

            labels.put("Heart Rate", "HR");
            labels.put(RecordingDisplayConfig.makeKey("Heart Rate", "Current"), "HR");
            labels.put(RecordingDisplayConfig.makeKey("Heart Rate", "Average"), "AVG HR");
            labels.put(RecordingDisplayConfig.makeKey("Heart Rate", "Max"), "MAX HR");
            labels.put("Cadence", "CAD");
            labels.put(RecordingDisplayConfig.makeKey("Cadence", "Current"), "CADENCE");
            labels.put(RecordingDisplayConfig.makeKey("Cadence", "Average"), "AVG CAD");
            labels.put(RecordingDisplayConfig.makeKey("Cadence", "Max"), "MAX CAD");

            labels.put("time of day", "TIME");
            labels.put("Status", "STATUS");
            labels.put(RecordingDisplayConfig.makeKey("System", "BatteryLevel"), "BATTERY");
            labels.put(RecordingDisplayConfig.makeKey("System", "BatteryTime"), "BATTERY TIME");
            labels.put(RecordingDisplayConfig.makeKey("System", "time of day"), "T. OF DAY");
            labels.put(RecordingDisplayConfig.makeKey("System", "daylightRemaining"), "DAYLIGHT");
            labels.put(RecordingDisplayConfig.makeKey("System", "carCount"), "CARS");
            labels.put("Mpa", "XERT");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Mpa"), "MPA");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Xss"), "XSS");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Xssr"), "XSSR");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Difficulty"), "Difficulty");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Xep"), "XEP");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Focus"), "Focus");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "TargetPower"), "Target");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "Power"), "POWER");
            labels.put(RecordingDisplayConfig.makeKey("Xert", "RelativePower"), "Power Metric");

            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "LowBucket"), "LOW BUCKET");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "HighBucket"), "HIGH BUCKET");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "PeakBucket"), "PEAK BUCKET");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "ZoneBucket"), "ZONE");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "FatBucket"), "FAT RATIO");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "MagicDuration"), "WORKOUT");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "EasyDuration"), "ENDURANCE");

            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "LowRecoveryDays"), "LOW INTENSITY");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "HighRecoveryDays"), "HIGH INTENSITY");
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "PeakRecoveryDays"), "PEAK INTENSITY");

            // The target cadence label is the one entry read from string resources, so its text
            // follows the app's resources rather than a fixed literal.
            labels.put(RecordingDisplayConfig.makeKey("MagicBuckets", "TargetCadence"), StringResources.getString(2131952320));

            labels.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "AboveThresholdTime"), "Completed Interval Duration");
            labels.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "AboveThresholdAveragePower"), "Average Interval Power");
            labels.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalChallengeLevelDuration"), "Challenge Level Duration");
            labels.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalsRemaining"), "Intervals Remaining");
            labels.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalsMaxChallengeLevel"), "Max Challenge Level");

            labels.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTE"), "TTE");
            labels.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTR"), "TTR");
            labels.put(RecordingDisplayConfig.makeKey("XertPerformance", "MMP"), "MMP");
            labels.put(RecordingDisplayConfig.makeKey("XertPerformance", "Threshold"), "TP");

            labels.put("Xss", "XSS");
            labels.put("Xssr", "XSSR");
            labels.put(RecordingDisplayConfig.makeKey("Weather", "Wind"), "WIND");
            labels.put(RecordingDisplayConfig.makeKey("Weather", "Temperature"), "TEMP");
            labels.put(RelativeWindBearing.title, "REL WIND");

            labels.put(Sunrise.title, "SUNRISE");
            labels.put(Sunset.title, "SUNSET");

            labels.put(RecordingDisplayConfig.makeKey("StatusAndForm", "Status"), "STATUS");

            labels.put(RecordingDisplayConfig.makeKey("Energy", "Calories"), "Calories");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "BonkTime"), "Bonk Time");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "CarbsUsed"), "Carbs Used");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRemaining"), "Carbs Left");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRate"), "Carb Rate");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "Fat"), "Fat Used");
            labels.put(RecordingDisplayConfig.makeKey("Energy", "FatRate"), "Fat Rate");

            // Sample values shown while configuring the display
            HashMap<String, String> sampleValues = new HashMap<String, String>();
            // In this instance primaryGauges holds these sample strings, keyed the same way as the
            // labels.
            rdc.primaryGauges = sampleValues;

            sampleValues.put(RecordingDisplayConfig.makeKey("Speed", "Current"), "35");
            sampleValues.put(RecordingDisplayConfig.makeKey("Speed", "Average"), "28");
            sampleValues.put(RecordingDisplayConfig.makeKey("Speed", "Max"), "67");
            sampleValues.put(RecordingDisplayConfig.makeKey("Speed", "Wind"), "21");

            sampleValues.put(RecordingDisplayConfig.makeKey("Geo", "Distance"), "57");
            sampleValues.put(RecordingDisplayConfig.makeKey("Geo", "Heading"), "NW");
            sampleValues.put(RecordingDisplayConfig.makeKey("Geo", "Elevation"), "345");
            sampleValues.put(RecordingDisplayConfig.makeKey("Geo", "ElevationGain"), "752");
            sampleValues.put(RecordingDisplayConfig.makeKey("Geo", "Grade"), "7");

            sampleValues.put(RecordingDisplayConfig.makeKey("Time", "ElapsedTime"), "43:02");
            sampleValues.put(RecordingDisplayConfig.makeKey("Time", "MovingTime"), "37:21");
            sampleValues.put(RecordingDisplayConfig.makeKey("Time", "time of day"), "12:15");
            sampleValues.put(RecordingDisplayConfig.makeKey("System", "daylightRemaining"), "1h 5m");

            sampleValues.put(RecordingDisplayConfig.makeKey("Power", "Current"), "225");
            sampleValues.put(RecordingDisplayConfig.makeKey("Power", "Average"), "201");
            sampleValues.put(RecordingDisplayConfig.makeKey("Power", "Max"), "878");
            sampleValues.put(RecordingDisplayConfig.makeKey("Power", "WattsPerKg"), "3.1");


            sampleValues.put(RecordingDisplayConfig.makeKey("Heart Rate", "Current"), "125");
            sampleValues.put(RecordingDisplayConfig.makeKey("Heart Rate", "Average"), "121");
            sampleValues.put(RecordingDisplayConfig.makeKey("Heart Rate", "Max"), "156");
            sampleValues.put(RecordingDisplayConfig.makeKey("Cadence", "Current"), "98");
            sampleValues.put(RecordingDisplayConfig.makeKey("Cadence", "Average"), "95");
            sampleValues.put(RecordingDisplayConfig.makeKey("Cadence", "Max"), "110");


            sampleValues.put(RecordingDisplayConfig.makeKey("System", "BatteryLevel"), "96%");
            sampleValues.put(RecordingDisplayConfig.makeKey("System", "BatteryTime"), "3.5h");
            sampleValues.put(RecordingDisplayConfig.makeKey("System", "time of day"), "12:15");
            // HashMap.put replaces the earlier value for this key, so the daylight sample becomes
            // "2h 3m", not the "1h 5m" set above.
            sampleValues.put(RecordingDisplayConfig.makeKey("System", "daylightRemaining"), "2h 3m");
            sampleValues.put(RecordingDisplayConfig.makeKey("System", "carCount"), "36");

            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Mpa"), "1017");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Xss"), "125");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Xssr"), "2.1");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Difficulty"), "99");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Xep"), "227");
            sampleValues.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTE"), "30s");
            sampleValues.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTR"), "5m 30s");
            sampleValues.put(RecordingDisplayConfig.makeKey("XertPerformance", "MMP"), "265");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "Focus"), "2:54");
            sampleValues.put(RecordingDisplayConfig.makeKey("Xert", "TargetPower"), "198");

            sampleValues.put(RecordingDisplayConfig.makeKey("Weather", "Wind"), "31");
            sampleValues.put(RecordingDisplayConfig.makeKey("Weather", "Temperature"), "21");
            sampleValues.put(RelativeWindBearing.title, "27");

            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "Calories"), "2521");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "BonkTime"), "5:01");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "CarbsUsed"), "36");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRemaining"), "21");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRate"), "2.1");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "Fat"), "28");
            sampleValues.put(RecordingDisplayConfig.makeKey("Energy", "FatRate"), "1.9");

            HashMap<String, String> keys = new HashMap<String, String>();
            // Maps a display key to the name of the value that feeds it. Many keys share one
            // target, for example every magic bucket entry maps to "Buckets", and entries keyed by
            // a metric class title map to that same title.
            rdc.keys = keys;

            keys.put(RecordingDisplayConfig.makeKey("Speed", "Current"), "Speed");
            keys.put(SpeedAverage.title, SpeedAverage.title);
            keys.put(SpeedMax.title, SpeedMax.title);
            keys.put(RecordingDisplayConfig.makeKey("Speed", "Wind"), RelativeWindBearing.title);

            keys.put(RecordingDisplayConfig.makeKey("Power", "Current"), "Power");
            keys.put(PowerAverage.title, PowerAverage.title);
            keys.put(PowerMax.title, PowerMax.title);
            keys.put(WattsPerKg.title, WattsPerKg.title);
            keys.put(PowerBalance.title, PowerBalance.title);
            keys.put(RecordingDisplayConfig.makeKey("Heart Rate", "Current"), "Heart Rate");
            keys.put(HeartRateAverage.title, HeartRateAverage.title);
            keys.put(HeartRateMax.title, HeartRateMax.title);
            keys.put(RecordingDisplayConfig.makeKey("Cadence", "Current"), "Cadence");
            keys.put(CadenceAverage.title, CadenceAverage.title);
            keys.put(CadenceMax.title, CadenceMax.title);

            keys.put(RecordingDisplayConfig.makeKey("Time", "ElapsedTime"), "Time");
            keys.put(RecordingDisplayConfig.makeKey("Time", "MovingTime"), "MovingTime");

            keys.put(RecordingDisplayConfig.makeKey("Time", "IntervalTimer"), "IntervalTimer");

            keys.put(RecordingDisplayConfig.makeKey("Time", "IntervalTimer"), "IntervalTimer");
            keys.put(RecordingDisplayConfig.makeKey("Time", "WorkoutTimer"), "WorkoutTimer");
            keys.put(RecordingDisplayConfig.makeKey("Time", "WorkoutTimeRemaining"), "WorkoutTimeRemaining");

            keys.put(RecordingDisplayConfig.makeKey("Geo", "Distance"), "Distance");
            keys.put(Heading.title, Heading.title);
            keys.put(Elevation.title, Elevation.title);
            keys.put(ElevationGain.title, ElevationGain.title);
            keys.put(Grade.title, Grade.title);

            keys.put(RecordingDisplayConfig.makeKey("Xert", "Mpa"), "MPA");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "Xss"), "xss");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "Xssr"), "xss_rate");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "Xep"), "xep");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "Focus"), "warDuration");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "TargetPower"), "TargetPower");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "TargetMPA"), "TargetMPA");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "Power"), "Power");
            keys.put(RecordingDisplayConfig.makeKey("Xert", "RelativePower"), "RelativePower");

            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "LowRecoveryDays"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "HighRecoveryDays"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "PeakRecoveryDays"), "Buckets");

            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "LowBucket"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "HighBucket"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "PeakBucket"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "ZoneBucket"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "FatBucket"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "MagicDuration"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "EasyDuration"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBuckets", "TargetCadence"), "Buckets");

            keys.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "AboveThresholdTime"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "AboveThresholdAveragePower"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalChallengeLevelDuration"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalsRemaining"), "Buckets");
            keys.put(RecordingDisplayConfig.makeKey("MagicBucketsDetails", "MagicIntervalsMaxChallengeLevel"), "Buckets");

            keys.put(XertDifficulty.title, XertDifficulty.title);
            keys.put(ThresholdMetric.PREF_KEY, ThresholdMetric.PREF_KEY);

            keys.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTE"), "TTE");
            keys.put(RecordingDisplayConfig.makeKey("XertPerformance", "TTR"), "TTR");
            keys.put(RecordingDisplayConfig.makeKey("XertPerformance", "MMP"), "MMP");

            keys.put(RecordingDisplayConfig.makeKey("Energy", "Calories"), "totalCalories");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "Fat"), "FatG");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "FatRate"), "FatRate");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "BonkTime"), "BonkTime");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRemaining"), "CarbsRemaining");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "CarbsUsed"), "ChoG");
            keys.put(RecordingDisplayConfig.makeKey("Energy", "CarbsRate"), "ChoRate");

            keys.put(RecordingDisplayConfig.makeKey("System", "time of day"), "time of day");
            keys.put(DaylightRemaining.title, DaylightRemaining.title);
            keys.put(CarCount.title, CarCount.title);
            keys.put(BatteryLevel.title, BatteryLevel.title);
            keys.put(BatteryTime.title, BatteryTime.title);

            keys.put(RecordingDisplayConfig.makeKey("Weather", "Temperature"), "Temperature");
            keys.put(RecordingDisplayConfig.makeKey("Weather", "Wind"), "Wind");
            keys.put(RelativeWindBearing.title, RelativeWindBearing.title);

            keys.put(Sunrise.title, Sunrise.title);
            keys.put(Sunset.title, Sunset.title);

            keys.put(RecordingDisplayConfig.makeKey("StatusAndForm", "Status"), "Status");

            HashMap<String, Boolean> enabledFlags = new HashMap<String, Boolean>();
            // Only these four groups are present; for any other group get returns null rather than
            // false.
            rdc.gauges = enabledFlags;
            enabledFlags.put("Speed", true);
            enabledFlags.put("Cadence", true);
            enabledFlags.put("Power", true);
            enabledFlags.put("Heart Rate", true);

            HashMap<String, ArrayList<String>> fieldsByCategory = new HashMap<>();
            // The order of each variant list is the order in which filterFields offers the
            // variants.
            rdc.fieldsByCategory = fieldsByCategory;

            ArrayList<String> strings = new ArrayList<>();
            strings.add("Current");
            strings.add("Average");
            strings.add("Max");
            fieldsByCategory.put("Speed", strings);

            strings = new ArrayList<>();
            strings.add("Current");
            strings.add("Average");
            strings.add("Max");
            strings.add("WattsPerKg");
            strings.add("Balance");
            fieldsByCategory.put("Power", strings);

            strings = new ArrayList<>();
            strings.add("Current");
            strings.add("Average");
            strings.add("Max");
            fieldsByCategory.put("Cadence", strings);

            strings = new ArrayList<>();
            strings.add("MovingTime");
            strings.add("ElapsedTime");
            fieldsByCategory.put("Time", strings);

            strings = new ArrayList<>();
            strings.add("Current");
            strings.add("Average");
            strings.add("Max");
            fieldsByCategory.put("Heart Rate", strings);

            strings = new ArrayList<>();
            strings.add("Distance");
            strings.add("Elevation");
            strings.add("ElevationGain");
            strings.add("Grade");
            fieldsByCategory.put("Geo", strings);

            strings = new ArrayList<>();
            strings.add("Mpa");
            strings.add("Power");
            strings.add("RelativePower");
            strings.add("Focus");
            strings.add("Difficulty");
            strings.add("Xss");
            strings.add("Xep");
            fieldsByCategory.put("Xert", strings);

            strings = new ArrayList<>();
            strings.add("LowRecoveryDays");
            strings.add("HighRecoveryDays");
            strings.add("PeakRecoveryDays");
            strings.add("LowBucket");
            strings.add("HighBucket");
            strings.add("PeakBucket");
            strings.add("ZoneBucket");
            strings.add("FatBucket");
            strings.add("MagicDuration");
            strings.add("EasyDuration");
            strings.add("TargetCadence");
            fieldsByCategory.put("MagicBuckets", strings);

            strings = new ArrayList<>();
            strings.add("AboveThresholdTime");
            strings.add("AboveThresholdAveragePower");
            strings.add("MagicIntervalChallengeLevelDuration");
            strings.add("MagicIntervalsRemaining");
            strings.add("MagicIntervalsMaxChallengeLevel");
            fieldsByCategory.put("MagicBucketsDetails", strings);

            strings = new ArrayList<>();
            strings.add("TTE");
            strings.add("MMP");
            strings.add("TTR");
            fieldsByCategory.put("XertPerformance", strings);

            strings = new ArrayList<>();
            strings.add("Temperature");
            strings.add("Wind");
            strings.add("RelativeWindBearing");
            fieldsByCategory.put("Weather", strings);

            strings = new ArrayList<>();
            strings.add("CarbsRate");
            strings.add("CarbsUsed");
            strings.add("FatRate");
            strings.add("Fat");
            strings.add("Calories");
            fieldsByCategory.put("Energy", strings);

            strings = new ArrayList<>();
            strings.add("BatteryLevel");
            strings.add("BatteryTime");
            strings.add("time of day");
            strings.add("daylightRemaining");
            // carCount is listed only when the feature is enabled at the time the shared instance
            // is first built.
            if (PermissionHelper.isFeatureEnabled("carCount")) {
                strings.add("carCount");
            }
            fieldsByCategory.put("System", strings);

            RecordingDisplayConfig.defaultInstance = rdc;
        }

        return RecordingDisplayConfig.defaultInstance;
    }

    /**
     * Works through the four layout arrays. Where the stored array is shorter than the default, it
     * copies the default entries from the stored length onward; for example, stored length 3 and
     * default length 5 add entries 3 and 4. Entries are matched only by position, so existing
     * stored entries are never changed, and a missing array in either object throws JSONException.
     */
    public static void mergeMissingModels(JSONObject toSettings, JSONObject fromDefaultsFile) throws JSONException {
        String[] keys = {"outdoortop", "outdoorbottom", "indoortop", "indoorbottom"};

        for (String key : keys) {
            JSONArray toList = toSettings.getJSONArray(key);
            JSONArray fromList = fromDefaultsFile.getJSONArray(key);

            // A stored array that is as long as the default, or longer, is left exactly as it is.
            if (toList.length() >= fromList.length()) {
                continue;
            }

            // Just add missing new keys
            for (int i = toList.length(); i < fromList.length(); i++) {
                JSONObject fromEntry = fromList.getJSONObject(i);
                JSONObject addThis = null;

                // Each copied entry is rebuilt from its top-level keys into a new JSONObject
                // before it is appended.
                HashMap<String, Object> fromMap = new HashMap<String, Object>();
                Iterator<String> keysFrom = fromEntry.keys();
                while (keysFrom.hasNext()) {
                    String fkey = keysFrom.next();
                    Object value = fromEntry.get(fkey);
                    fromMap.put(fkey, value);
                }

                addThis = new JSONObject(fromMap);

                toList.put(i, addThis);
            }


            // toList was changed in place, so putting it back stores the same array under the same
            // key.
            toSettings.put(key, toList);
        }
    }

    /**
     * Converts the class with n4.q.a and goes through d, so it throws when the key is not in the
     * gauges set.
     */
    public Set getSetOf(Class cls) {
        return d(n4.q.a(cls));
    }

    public void setBaseUrl(String url) {
        String str = url;
        if (B6.q.c0(str, "ws:", true)) {
            String substring = str.substring(3);
            str = "http:".concat(substring);
        } else if (B6.q.c0(str, "wss:", true)) {
            String substring2 = str.substring(4);
            str = "https:".concat(substring2);
        }
        c7.o_2 builder = new c7.o_2();
        builder.e(null, str);
        this.primaryGauges = builder.b();
    }

    /**
     * When the qualified class is declared in primaryGauges, the delegate's value is returned. For
     * J4.a_2 the value is cast to J4.a_2 and a new n4.r_2 is returned in its place.
     */
    @Override
    public Object a(Class cls) {
        n4.q qualified = n4.q.a(cls);
        if (((Set) this.primaryGauges).contains(qualified)) {
            Object dependency = ((n4.c_2) this.fieldsByCategory).a(cls);
            if (!cls.equals(J4.a_2.class)) {
                return dependency;
            }
            J4.a_2 publisher = (J4.a_2) dependency;
            return new n4.r_2();
        }
        // Undeclared classes throw A5.a_2 with code 13 instead of reaching the delegate.
        String str = "Attempting to request an undeclared dependency " + cls + '.';
        throw new A5.a_2(str, 13);
    }

    @Override
    public n4.o_2 b(n4.q qVar) {
        if (((Set) this.keys).contains(qVar)) {
            return ((n4.c_2) this.fieldsByCategory).b(qVar);
        }
        throw new A5.a_2("Attempting to request an undeclared dependency Deferred<" + qVar + ">.", 13);
    }

    @Override
    public L4.b_2 c(n4.q qVar) {
        if (((Set) this.labels).contains(qVar)) {
            return ((n4.c_2) this.fieldsByCategory).c(qVar);
        }
        throw new A5.a_2("Attempting to request an undeclared dependency Provider<" + qVar + ">.", 13);
    }

    @Override
    public Set d(n4.q qVar) {
        if (((Set) this.gauges).contains(qVar)) {
            return ((n4.c_2) this.fieldsByCategory).d(qVar);
        }
        throw new A5.a_2("Attempting to request an undeclared dependency Set<" + qVar + ">.", 13);
    }
    @Override
    public L4.b_2 e(Class cls) {
        return c(n4.q.a(cls));
    }

    @Override
    public Object f(n4.q dkey) {
        if (((Set) this.primaryGauges).contains(dkey)) {
            return ((n4.c_2) this.fieldsByCategory).f(dkey);
        }
        throw new A5.a_2("Attempting to request an undeclared dependency " + dkey + '.', 13);
    }

    /**
     * gauges must be an ArrayList here; each call appends a new CarbsMetric built from signaler, 0
     * and delegate.
     */
    public void addRegistrationCallback(FetcherFactory signaler, t6.d_2 delegate) {
        ((ArrayList) this.gauges).add(new CarbsMetric(signaler, 0, delegate));
    }
    @Override
    public Object get() {
        // Each field holds a supplier whose get() is called anew on every call, in field order,
        // and the five results build a new T2.a_2.
        Executor executor = (Executor) ((b6.a_2) this.primaryGauges).get();
        P2.f_2 backendRegistry = (P2.f_2) ((b6.a_2) this.labels).get();
        // Unlike the other four fields, keys is read as a B6.h_2.
        U2.c_2 workScheduler = (U2.c_2) ((B6.h_2) this.keys).get();
        V2.d_2 eventStore = (V2.d_2) ((b6.a_2) this.gauges).get();
        W2.c_2 synchronizationGuard = (W2.c_2) ((b6.a_2) this.fieldsByCategory).get();
        return new T2.a_2(executor, backendRegistry, workScheduler, eventStore, synchronizationGuard);
    }

    /**
     * labels must be an ArrayList; the loader and delegate are appended together as one kotlin
     * Pair.
     */
    public void addCallback(UriLoader loader, t6.d_2 delegate) {
        ((ArrayList) this.labels).add(new kotlin.Pair<>(loader, delegate));
    }

    /**
     * GET is not one of the methods that need a body, so passing null passes setMethod's checks
     * and leaves labels as "GET" and gauges as null.
     */
    public void doGet() {
        setMethod("GET", null);
    }

    /**
     * Only valid when keys is an ArrayList, as in mode 4; on the getInstance table instance the
     * cast throws ClassCastException.
     */
    public void addGauge(ConfigMap gd) {
        ((ArrayList) this.keys).add(gd);
    }

    /**
     * Only valid when primaryGauges is an ArrayList, as in mode 4.
     */
    public void addPrimaryGauge(ConfigMap gd) {
        ((ArrayList) this.primaryGauges).add(gd);
    }

    /**
     * Converts the class with n4.q.a and goes through b, so it throws A5.a_2 unless the key is
     * declared in keys.
     */
    public n4.o_2 getDeferredByClass(Class cls) {
        return b(n4.q.a(cls));
    }

    /**
     * Collects the name of every missing required field and throws once listing them all. For
     * example, null primaryGauges and null fieldsByCategory give "Missing required properties: pc
     * importance". keys is not checked and may be null. Each non-null field must already have the
     * type it is cast to: Long, String, Long and Integer.
     */
    public T_2 build() {
        String str = "";
        if (((Long) this.primaryGauges) == null) {
            str = " pc";
        }
        if (((String) this.labels) == null) {
            str = str + " symbol";
        }
        if (((Long) this.gauges) == null) {
            str = str + " offset";
        }
        if (((Integer) this.fieldsByCategory) == null) {
            str = str + " importance";
        }
        if (str.isEmpty()) {
            return new T_2(((Long) this.primaryGauges).longValue(), (String) this.labels, (String) this.keys, ((Long) this.gauges).longValue(), ((Integer) this.fieldsByCategory).intValue());
        }
        throw new IllegalStateException("Missing required properties:" + str);
    }

    /**
     * keys must hold the AttributeStore set in mode 5. The key and value go through i4.b_2.F and
     * i4.b_2.G first, and any existing attribute for the key is removed before i4.b_2.p receives
     * the new value.
     */
    public void putValue(String key, String value) {
        AttributeStore attributeStore = (AttributeStore) this.keys;
        i4.b_2.F(key);
        i4.b_2.G(value, key);
        attributeStore.removeAttribute(key);
        i4.b_2.p(attributeStore, key, value);
    }

    /**
     * Caches the parsed asset in fieldsByCategory, so only the first call touches the asset. A
     * read or parse failure caches an empty JSONObject, and later calls return that without
     * retrying.
     */
    public JSONObject loadAssetConfig(ContextWrapper context) {
        if (this.fieldsByCategory != null) {
            return (JSONObject) this.fieldsByCategory;
        }

        try {
            JSONObject obj = null;

            try {
                AssetManager mgr = context.getAssets();
                InputStream is = mgr.open("recordingdisplayconfig.json");

                // The buffer is sized from available(), and a single read fills it before the
                // bytes are decoded as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();

                String bufferString = new String(buffer, "UTF-8");
                obj = new JSONObject(bufferString);
            } catch (Exception ex) {
                obj = new JSONObject();
            }

            fieldsByCategory = obj;
        } catch (Exception ex) {
        }

        return (JSONObject) fieldsByCategory;
    }
    /**
     * An empty method throws at once. With no body, POST, PUT, PATCH, PROPPATCH and REPORT throw;
     * with a body, any method that i4.b_2.S rejects throws. The comparisons are case-sensitive, so
     * ("post", null) passes. On success the method goes in labels and the body in gauges.
     */
    public void setMethod(String method, r3.e_2 body) {
        // i8 stays 1 only for the five methods that require a body; every other method resets it
        // to 0, and then a null body is accepted.
        int i8 = 1;
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            if (!method.equals("POST") && !method.equals("PUT") && !method.equals("PATCH") && !method.equals("PROPPATCH") && !method.equals("REPORT")) {
                i8 = 0;
            }
            if (i8 != 0) {
                throw new IllegalArgumentException(("method " + method + " must have a request body.").toString());
            }
        } else if (!i4.b_2.S(method)) {
            throw new IllegalArgumentException(("method " + method + " must not have a request body.").toString());
        }
        this.labels = method;
        this.gauges = body;
    }

    /**
     * Sets the workout filter state read by postWorkoutSettings: an empty text filter in labels,
     * the Standard, Personal and Coach types in primaryGauges, two Q.o_2 ranges in keys and
     * fieldsByCategory, and an A4.a_2 in gauges.
     */
    public void initDefaults() {
        this.labels = "";
        ArrayList list = new ArrayList();
        this.primaryGauges = list;
        list.add(new CaseInsensitiveKey("Standard"));
        ((ArrayList) this.primaryGauges).add(new CaseInsensitiveKey("Personal"));
        ((ArrayList) this.primaryGauges).add(new CaseInsensitiveKey("Coach"));
        this.keys = new Q.o_2(0, 0, 3);
        this.gauges = new A4.a_2();
        this.fieldsByCategory = new Q.o_2(0, 0, 2);
    }

    /**
     * Writes the current filter as JSON with text, focus, duration and difficulty bounds and a
     * types array. Any failure while building it sends "{}" instead. The string is then handed to
     * replaceSettings as an AnalyticsEvent with argument 5.
     */
    public void postWorkoutSettings() {
        String str;
        JSONObject obj = new JSONObject();

        try {
            obj.put("text", (String) this.labels);
            obj.put("focus", ((A4.a_2) this.gauges).value);
            // The duration bounds come from the start and end of the range in keys, and the
            // difficulty bounds from the range in fieldsByCategory.
            obj.put("durationMin", ((Q.o_2) this.keys).start);
            obj.put("durationMax", ((Q.o_2) this.keys).end);
            obj.put("difficultyMin", ((Q.o_2) this.fieldsByCategory).start);
            obj.put("difficultyMax", ((Q.o_2) this.fieldsByCategory).end);

            JSONArray array = new JSONArray();

            ArrayList types = (ArrayList) this.primaryGauges;
            // A null or empty type list yields "types":[]. After initDefaults the array is
            // ["Standard","Personal","Coach"], in insertion order.
            if (types != null && types.size() > 0)
            {
                for (CaseInsensitiveKey workoutType : (ArrayList<CaseInsensitiveKey>) this.primaryGauges) {
                    array.put(workoutType.label);

                }
            }

            obj.put("types", array);

            str =  obj.toString();
        } catch (Exception ex) {
            str = "{}";
        }
        AppSettings.getInstance().replaceSettings(new AnalyticsEvent(str, 5), null);
    }

    /**
     * Reads the five fields as transport context, name, transformer, encoding and runtime. Builds
     * one message from event.a, transformed to bytes with the given encoding, and hands a
     * TaskRunner for it to the executor held by the runtime's dispatcher.
     */
    public void sendEncoded(L2.a_2 event, L2.f_2 callback) {
        O2.i context = (O2.i) this.primaryGauges;
        String str = (String) this.labels;
        L2.d_2 transformer = (L2.d_2) this.gauges;
        // A missing transformer throws before anything is built or queued.
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        L2.b_2 encoding = (L2.b_2) this.keys;
        O2.r_2 runtime = (O2.r_2) this.fieldsByCategory;
        // The context passed on to the task is derived from event.b; the stored context itself is
        // not forwarded.
        O2.i transportContext = context.b(event.b);

        y4.b_2 builder = new y4.b_2();
        builder.f = new HashMap();
        // Two long values are taken from runtime.a and runtime.b at send time and placed in
        // builder.d and builder.e.
        builder.d = Long.valueOf(runtime.a.d());
        builder.e = Long.valueOf(runtime.b.d());
        builder.a = str;
        builder.c = new O2.m_2(encoding, (byte[]) transformer.apply(event.a));
        builder.b = null;
        O2.h_2 eventMessage = builder.e();
        T2.a_2 dispatcher = (T2.a_2) runtime.c;

        TaskRunner task = new TaskRunner(dispatcher, transportContext, callback, eventMessage, 2);
        // The task is only handed to execute, so when it runs and on which thread depends on the
        // executor in dispatcher.b.
        dispatcher.b.execute(task);
    }
}
