/*
 * Runs the live recording screen: a top and a bottom strip of swipeable panels, each driven by a
 * FragmentNavigator over a fragment list that loadPanels builds from the stored display
 * configuration or, when that fails to parse, from a default layout chosen by the connected
 * sensors. Swipes, navigation keys and banner taps all go through navigate, which uses the
 * transitioning flag so only one pager move starts at a time. onCreate builds the panels once.
 * onResume registers the session, event, radar, state, gesture and pager listeners, and onPause
 * and onDestroy remove them through releaseResources. Radar updates open or update a side panel
 * and wake a dimmed screen, while broadcast events restart the screen or attach banners and
 * prompts.
 */
package com.velvono.xertebc.home;

import tasks.ActionRunnable;

import app.home.ui.ActionTask;
import app.home.ui.ActivityToggler;
import app.home.ui.CrashLogger;
import app.home.ui.DeveloperOptionRunnable;
import app.home.ui.DispatchTask;
import app.home.ui.EventReceiver;
import app.home.ui.ListUpdater;
import app.home.ui.LiveMapFragment;
import app.home.ui.MeasurementRunnable;
import app.home.ui.MultiCallback;
import screens.PanelGestureListener;
import app.home.ui.RecordingActionRunnable;
import app.home.ui.RecordingResultCallback;
import screens.RecordingScreenHost;
import app.home.ui.VisibilityRunnable;

import app.fitness.ui.BucketsFragment;
import app.fitness.ui.CellListener;
import app.fitness.ui.ConfigMap;
import app.fitness.ui.MagicBucketSource;
import panels.MetricDetailsListener;
import app.fitness.ui.MetricGridFragment;
import app.fitness.ui.PowerChartFragment;
import app.fitness.ui.PowerGaugeFragment;
import app.fitness.ui.SensorWorkoutFragment;
import app.fitness.ui.TagFragment;
import app.fitness.ui.ValueFragment;
import app.fitness.ui.WorkoutListener;

import app.recording.display.RecordingDisplayConfig;

import events.EventSubscription;
import events.IntentCallback;
import events.IntentHandler;

import app.session.Session;
import app.session.SessionManager;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvono.xertebc.LaunchActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.MyGestureOverlayView;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.devices.radar.ui.RadarView;
import com.velvono.xertebc.home.widgets.WeatherActivity;

import app.fragment.callbacks.FragmentManagerHost;

import animators.AnimationUpdateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chart2.ChartFragment;
import app.chart2.WorkoutFragment;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import app.ui2.StateListener;
import utils.StateNotifier;
import app.ui2.Utils;

import app.ui3.AutoDimActivity;
import app.ui3.ContainerLayout;
import app.ui3.FragmentNavigator;
import app.ui3.PowerInfoLayout;
import app.ui3.SwipeCallback;

import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;

import app.sensors2.DataSource;

import app.sensors.DeviceManager;
import app.ride.SessionHelper;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.home.LiveMetricsFragment;
import app.home.SessionHeaderView;
import connection.ConnectionTimer;
import app.battery.BatteryTrackerHolder;
import tracking.DiscoveryState;
import logging.Logger2;
import ui.ViewUtils;
import messages.UiHelper;
import app.util.AppUtils;
import route.tracking.AppSettings;
import location.RiderWeatherProvider;
import user.UserSession;
import radar.RadarListener;
import app.radar.RadarManager;
import app.radar.RadarSnapshot;
import app.events.ChangeListener;
import app.ui.RecordingFragment;
import app.tasks3.TaskDispatcher;
import prefs.PreferenceStore;
import app.service.ComponentDispatcher;
import results.ResultLauncher;
import contracts.ResultContract;

/**
 * One instance acts as the host and listener for its own pagers, gesture overlays, event
 * subscription, state notifier and radar manager, so all of their callbacks land on the fields
 * below; subclassing as RecordingConfigurationActivity switches off the top strip, radar and
 * banners throughout.
 */
public class RecordingActivity extends AutoDimActivity implements RecordingScreenHost, MetricDetailsListener, app.fitness.ui.CellListener, SwipeCallback, StateListener, IntentHandler, IntentCallback, app.radar.RadarObserver, ChangeListener {
    /**
     * Looked up in onCreate only when this is not the configuration screen; otherwise it stays
     * null, and resetRadarWidth and onRadarUpdate return early on null.
     */
    public RelativeLayout radarContainer;
    public RadarView radarView;
    /**
     * Repeating one-second timer started by updateHintVisibility while the hint bar shows; it is
     * cancelled before any new one starts, so at most one runs.
     */
    public RepeatingTimer hintTextTimer;
    /**
     * Created on the first loadPanels call; later calls keep this pager and only swap its fragment
     * list.
     */
    public FragmentNavigator bottomPager;
    public CircleIndicator bottomIndicator;

    /**
     * Stays null on the configuration screen because loadPanels skips the top section there, so
     * navigate, updatePanelListeners and the other users check for null.
     */
    public FragmentNavigator topPager = null;
    /**
     * Filled in configuration order by loadPanels; bottomIndex and topIndex index into these lists
     * and the page indicators take their sizes.
     */
    public final ArrayList bottomPanels = new ArrayList();
    public final ArrayList topPanels = new ArrayList();
    public MyGestureOverlayView topGestureView;
    public MyGestureOverlayView bottomGestureView;
    public CircleIndicator topIndicator;
    /**
     * Start value comes from getTopIndex when panels load without keeping indices.
     */
    public int topIndex = 0;
    public int bottomIndex = 0;
    /**
     * Bottom grid fragments by key, e.g. "indoorbottom-" plus the source label; a repeated label
     * overwrites the earlier entry.
     */
    public final HashMap panelsByKey = new HashMap();
    /**
     * Counts onResume calls so the first resume can pick the opening transition and later ones the
     * return transition.
     */
    public int resumeCount = 0;
    /**
     * When true, the next resume after the first skips its transition and the flag is cleared
     * again.
     */
    public boolean skipResumeAnimation = false;
    /**
     * Registered on the MainService application context, so it must be unregistered through that
     * same context, as registerForegroundReceiver does.
     */
    public EventReceiver appForegroundReceiver = null;
    public ListUpdater listUpdater;
    public EventSubscription subscription;
    public ScheduledTimer hintTimer;
    /**
     * Snapshot of the active device slot count, refreshed on every updateSessionListener call,
     * registering or not.
     */
    public int sensorCount = 0;
    /**
     * True until a non-empty radar update arrives, and set again by an empty one, so the radar
     * banner and the dim-state capture happen once per run of targets.
     */
    public boolean awaitingRadarTargets = true;
    /**
     * Holds the screenDimmed value taken when targets first appear; when the radar empties again,
     * a true value re-dims the screen if auto-dim is on.
     */
    public boolean wasRadarEmpty = false;
    /**
     * Read again on every onResume, so a change made while the screen was away takes effect on
     * return.
     */
    public boolean hintEnabled = android.support.v4.media.session.a_2.r();
    /**
     * Set when a weather or details screen is launched and cleared on resume, so further taps
     * before returning do not launch a second screen.
     */
    public boolean openingPanel = false;
    /**
     * Guard for pager moves: tryBeginTransition swaps it and returns the old value, so a caller
     * that sees true knows a move is already under way.
     */
    public final AtomicBoolean transitioning = new AtomicBoolean(false);
    /**
     * Set at the start of animateRadarPanel, not its end, so updates that arrive during the
     * animation update the view instead of starting another animation.
     */
    public final AtomicBoolean radarShown = new AtomicBoolean(false);
    public ValueAnimator radarAnimator;
    /**
     * The configuration of the last loadPanels call; onMetricChanged hands it to the details
     * screen.
     */
    public RecordingDisplayConfig displayConfig;
    // Set by registerForResult while activityResultLauncher is initialised; no initialiser here,
    // which would run later and clear them.
    private ResultContract resultContract;
    private e.a_2 resultCallback;
    /**
     * Launching through this starts the contract's intent with RESULT_REQUEST; the parsed result
     * returns through onActivityResult to the RecordingResultCallback built for this activity.
     */
    public final ResultLauncher activityResultLauncher = registerForResult(new ResultContract(1), new RecordingResultCallback(this));
    /**
     * Set in onCreate, so it refers to the most recently created recording screen.
     */
    public static RecordingActivity instance;

    // Activates the panel at the given index and resets the other workout panels.
    public static void setActivePanel(int index, List list) {
        // An index outside the list, including any index on an empty list, returns at once and no
        // panel is reset.
        if (index < 0 || index >= list.size()) return;
        androidx.fragment.app.b_2 active = (androidx.fragment.app.b_2) list.get(index);
        for (androidx.fragment.app.b_2 panel : (List<androidx.fragment.app.b_2>) list) {
            // Only panels implementing WorkoutListener are touched; all others keep their state.
            if (!(panel instanceof WorkoutListener)) continue;
            if (panel == active) {
                View panelView = panel.V;
                // Work is posted to the active panel's view rather than run directly, and nothing
                // is posted when that value is null.
                if (panelView != null) {
                    panelView.post(new DispatchTask(5, panel));
                }
            } else {
                ((WorkoutListener) panel).onWorkoutReset();
            }
        }
    }

    @Override
    public final void onFragmentChanged() {
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.recordingMainScreenLayout);
    }

    @Override
    public final boolean isLiveDataScreen() {
        return true;
    }

    /**
     * With show true the width animates from getRadarWidth() to the second dimension resource, and
     * with show false the reverse, linearly over 400 ms; each frame goes to an
     * AnimationUpdateListener built with this activity and afterAnimation. If getRadarWidth() is 0
     * because no radar is usable, the show animation starts from 0.
     */
    public final void animateRadarPanel(final boolean show, final ActionRunnable afterAnimation) {
        radarShown.set(show);
        int targetWidth = getRadarWidth();
        int collapsedWidth = (int) this.getResources().getDimension(2131166699);
        final int startWidth = show ? targetWidth : collapsedWidth;
        final int endWidth = show ? collapsedWidth : targetWidth;
        View closeIcon = radarContainer.findViewById(R.id.radarCloseIcon);
        // The close icon is visible only while the panel is marked shown.
        closeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        radarAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        radarAnimator.setDuration(400L);
        radarAnimator.setInterpolator(new LinearInterpolator());
        radarAnimator.addUpdateListener(new AnimationUpdateListener(this, afterAnimation, 1));
        radarAnimator.start();
    }

    /**
     * Reads the stored bottom index and clamps it down to the last panel: with 3 panels a stored 5
     * gives 2, while an empty list gives 0 without reading settings.
     */
    public int getSavedBottomIndex() {
        if (bottomPanels == null || bottomPanels.size() == 0) return 0;
        int index = AppSettings.getInstance().getSettings().getInt("recordingBottomPanelIndex");
        if (index > bottomPanels.size() - 1) {
            index = Math.max(0, bottomPanels.size() - 1);
        }
        return index;
    }

    /**
     * Builds the display configuration, appends panels to both lists, then creates or repositions
     * the pagers. With keepIndices false, the indices come from saved settings; with true, the
     * current topIndex and bottomIndex are kept. The final steps size the indicators, choose the
     * active workout panels and attach the pager finish listeners, so they must run after both
     * pagers exist.
     */
    public final void loadPanels(boolean keepIndices) {
        boolean configScreen = isConfigurationScreen();
        JSONObject json = RecordingDisplayConfig.loadDisplayConfig(this);
        RecordingDisplayConfig config;
        try {
            config = RecordingDisplayConfig.parseLayout(json, configScreen);
            // Only a successfully parsed configuration is passed on, as JSON, to a DispatchTask
            // run through AsyncTask.execute; the default layout below is never passed on.
            AsyncTask.execute(new DispatchTask(24, json));
        } catch (Exception e) {
            // Default layout when the stored configuration cannot be parsed
            config = new RecordingDisplayConfig(4);
            RecordingDisplayConfig.buildGaugeList(config);
            DeviceManager deviceManager = DeviceManager.getInstance();
            deviceManager.hasPowerSensor();
            DeviceManager.findConnected(deviceManager.fecGroup, DataSource.FEC);
            SessionHelper.getInstance().getClass();
            boolean sessionActive = SessionHelper.isRunning();
            if (sessionActive) {
                ConfigMap controller = ConfigMap.workoutControllerType();
                ((ArrayList) config.gauges).add(controller);
            }
            EntryList entries = new EntryList(0);
            boolean hasPower = DeviceManager.getInstance().hasPowerSensor();
            boolean hasHR = DeviceManager.findConnected(DeviceManager.getInstance().hrmGroup, DataSource.HRM) != null;
            boolean hasCadence = DeviceManager.findConnected(DeviceManager.getInstance().cadenceGroup, DataSource.CAD) != null;
            // Speed uses Average only when there is no power sensor, SessionHelper's state is null
            // and ViewUtils.hasText(null) is false; every other case uses Current.
            if (hasPower) {
                entries.add(new MetricKey("Speed", 1, "Current"));
            } else if (!ViewUtils.hasText(null) && SessionHelper.getInstance().state == null) {
                entries.add(new MetricKey("Speed", 1, "Average"));
            } else {
                entries.add(new MetricKey("Speed", 1, "Current"));
            }
            entries.add(new MetricKey("Geo", 1, "Distance"));
            entries.add(new MetricKey("Time", 1, "MovingTime"));
            RiderWeatherProvider loc = RiderWeatherProvider.getInstance();
            // Relative wind bearing is added only when weather data or a full location with
            // latitude and longitude exists and a session can be joined.
            if ((loc.weather != null || (loc.getLocation() != null && loc.latitude != null && loc.longitude != null))
                    && SessionManager.isJoinable()) {
                entries.add(new MetricKey("Weather", 1, "RelativeWindBearing"));
            }
            // Heart rate and cadence are added only for connected sensors, so the grid length
            // varies: with power and heart rate but no cadence and no weather it holds Speed,
            // Distance, MovingTime and Heart Rate.
            if (hasHR) entries.add(new MetricKey("Heart Rate"));
            if (hasCadence) entries.add(new MetricKey("Cadence"));
            MagicBucketSource topRow = new MagicBucketSource(entries);
            ((ArrayList) config.gauges).add(topRow);
            // The second grid is always the same six system, weather and energy metrics, whatever
            // is connected.
            EntryList extraEntries = new EntryList(0);
            extraEntries.add(new MetricKey("System", 1, "time of day"));
            extraEntries.add(new MetricKey("System", 1, "BatteryLevel"));
            extraEntries.add(new MetricKey("Weather", 1, "Temperature"));
            extraEntries.add(new MetricKey("Energy", 1, "Calories"));
            extraEntries.add(new MetricKey("Energy", 1, "CarbsUsed"));
            extraEntries.add(new MetricKey("Energy", 1, "Fat"));
            MagicBucketSource topRow2 = new MagicBucketSource(extraEntries);
            ((ArrayList) config.gauges).add(topRow2);
        }
        displayConfig = config;

        // The configuration subclass skips the whole top section, so no top panels or top pager
        // exist there.
        boolean isConfig = this instanceof RecordingConfigurationActivity;

        if (!isConfig) {
            if (!isConfig) {
                StateNotifier.getInstance().getClass();
                Session currentSession = SessionManager.getInstance().getCurrentSession();
                // The current session must exist here, since isIndoor is called on it without a
                // null check.
                boolean isIndoor = currentSession.isIndoor();
                // The top row comes from the list buildGaugeList filled: keys for the rider's own
                // session, primaryGauges for any other. Panel tags are prefixed "indoortop" or
                // "outdoortop" by venue.
                List sourceList = (List) (((List) displayConfig.keys).isEmpty() ? displayConfig.primaryGauges : displayConfig.keys);
                String topKey = isIndoor ? "indoortop" : "outdoortop";
                // Each source yields at most one panel; a ConfigMap whose type matches none of the
                // branches below adds nothing.
                for (Object source : (ArrayList) sourceList) {
                    if (source instanceof MagicBucketSource) {
                        EntryList gridEntries = ((MagicBucketSource) source).source;
                        // Every top grid gets the same key, e.g. "indoortop0", whatever its
                        // position.
                        String gridKey = topKey.concat("0");
                        MetricGridFragment gridFrag = new MetricGridFragment(gridKey, gridEntries, this);
                        topPanels.add(gridFrag);
                        continue;
                    }
                    String panelType = (String) ((ConfigMap) source).values.get("type");
                    if ("map".equals(panelType)) {
                        LiveMapFragment mapFrag = new LiveMapFragment(topKey);
                        mapFrag.followMe = true;
                        topPanels.add(mapFrag);
                        continue;
                    }
                    if ("powermpagauge".equals(panelType)) {
                        PowerGaugeFragment gaugeFrag = new PowerGaugeFragment(0);
                        gaugeFrag.tag = topKey;
                        // isConfig is false inside this branch, so the gauge built here is never
                        // read-only.
                        gaugeFrag.readOnly = isConfig;
                        topPanels.add(gaugeFrag);
                        continue;
                    }
                    if ("speedgauge".equals(panelType)) {
                        EntryList speedEntries = new EntryList(0);
                        // The speed gauge is a chart fed a single current-speed metric.
                        speedEntries.add(new MetricKey("Speed", 1, "Current"));
                        PowerChartFragment chartFrag = new PowerChartFragment(topKey, speedEntries, this);
                        topPanels.add(chartFrag);
                        continue;
                    }
                    if ("workoutGraph".equals(panelType)) {
                        ChartFragment chartFrag = new ChartFragment();
                        topPanels.add(chartFrag);
                        continue;
                    }
                    if ("workoutPowerGauge".equals(panelType)) {
                        SensorWorkoutFragment workoutFrag = new SensorWorkoutFragment(topKey);
                        topPanels.add(workoutFrag);
                        continue;
                    }
                    if ("magicIntervalsGauge".equals(panelType)) {
                        BucketsFragment magicFrag = new BucketsFragment(topKey);
                        magicFrag.sessionRef = new WeakReference(null);
                        Utils.getDecimalFormat("0");
                        topPanels.add(magicFrag);
                        continue;
                    }
                    if ("powergauge".equals(panelType)) {
                        TagFragment tagFrag = new TagFragment(0);
                        tagFrag.tagValue = topKey;
                        topPanels.add(tagFrag);
                        continue;
                    }
                    if ("trainerControl".equals(panelType)) {
                        WorkoutFragment trainerFrag = new WorkoutFragment(0);
                        topPanels.add(trainerFrag);
                        continue;
                    }
                    if ("sessionParticipants".equals(panelType)) {
                        // The participants panel is bound to the session current at build time; a
                        // later session change needs another loadPanels.
                        Session activeSession = SessionManager.getInstance().getCurrentSession();
                        LiveMetricsFragment liveFrag = new LiveMetricsFragment(activeSession);
                        liveFrag.displayedItems = new ArrayList();
                        liveFrag.sessionSource = ConnectionTimer.create();
                        topPanels.add(liveFrag);
                        continue;
                    }
                    if ("whatsMyFTP".equals(panelType)) {
                        ValueFragment valFrag = new ValueFragment();
                        topPanels.add(valFrag);
                    }
                }
            }
            // Without kept indices the top position is restored from settings.
            if (!keepIndices) {
                topIndex = getTopIndex();
            }
            // On the first call a pager is created; with keepIndices true it is left at its own
            // start instead of being moved to topIndex.
            if (topPager == null) {
                FragmentManagerHost fmHost = getFragmentManagerHost();
                topPager = new FragmentNavigator(topPanels, R.id.recording_top_panel, fmHost);
                if (!keepIndices) {
                    topPager.goToIndex(topIndex);
                }
                topPager.host = new RecordingResultCallback(this);
            } else {
                // Reused pager: the list is swapped, the pager jumps to the kept index and its
                // switching flag is cleared, since navigate refuses to step back while that flag
                // is set.
                int newTop = topIndex;
                topPager.fragments = topPanels;
                topPager.goToIndex(newTop);
                topPager.switching = false;
            }
        }

        // The bottom strip, unlike the top one, is built on the configuration screen too.
        boolean isIndoor = isIndoorSession();
        // Bottom panels come from gauges indoors and from labels outdoors. Grid keys read
        // like "indoorbottom-" plus the source label.
        List bottomList = (List) (isIndoor ? displayConfig.gauges : displayConfig.labels);
        String bottomKey = isIndoor ? "indoorbottom" : "outdoorbottom";
        // Each bottom grid is registered both in bottomPanels and panelsByKey, and onPanelAdded is
        // called for it.
        for (Object obj : bottomList) {
            if (obj instanceof MagicBucketSource) {
                MagicBucketSource magicSrc = (MagicBucketSource) obj;
                StringBuilder sb = new StringBuilder();
                sb.append(bottomKey);
                sb.append("-");
                sb.append(magicSrc.label);
                String panelKey = sb.toString();
                EntryList gridEntries = magicSrc.source;
                MetricGridFragment bottomGrid = new MetricGridFragment(panelKey, gridEntries, this);
                bottomPanels.add(bottomGrid);
                panelsByKey.put(panelKey, bottomGrid);
                onPanelAdded(bottomGrid);
                continue;
            }
            String panelType = (String) ((ConfigMap) obj).values.get("type");
            // Apart from grids, only a workoutController entry makes a bottom panel; other types
            // are skipped.
            if ("workoutController".equals(panelType)) {
                WorkoutFragment bottomController = new WorkoutFragment();
                bottomPanels.add(bottomController);
                onPanelAdded(bottomController);
            }
        }
        // Same index rules as the top strip, using the bottom setting.
        if (!keepIndices) {
            bottomIndex = getSavedBottomIndex();
        }
        if (bottomPager == null) {
            FragmentManagerHost fmHost = getFragmentManagerHost();
            bottomPager = new FragmentNavigator(bottomPanels, R.id.recording_bottom_panel, fmHost);
            if (!keepIndices) {
                bottomPager.goToIndex(bottomIndex);
            }
        } else {
            int newBottom = bottomIndex;
            bottomPager.fragments = bottomPanels;
            bottomPager.goToIndex(newBottom);
            bottomPager.switching = false;
        }
        // Run after both pagers exist: indicators size from the lists, the two active panels are
        // chosen and finish listeners go on the pagers.
        updateIndicators();
        setActivePanel(topIndex, topPanels);
        setActivePanel(bottomIndex, bottomPanels);
        updatePanelListeners(true);
    }

    /**
     * A non-final hook called for each bottom panel as it is added; it does nothing here.
     */
    public void onPanelAdded(androidx.fragment.app.b_2 fragment) {
    }

    public final void onBannerAction(String panelKey) {
        // Only the "top" key with a map or live metrics panel showing is ignored; any other key or
        // panel, or a topIndex past the list, exits the screen.
        if (panelKey.equals("top") && topPanels.size() > topIndex) {
            androidx.fragment.app.b_2 topFrag = (androidx.fragment.app.b_2) topPanels.get(topIndex);
            if (topFrag instanceof LiveMapFragment || topFrag instanceof LiveMetricsFragment)
                return;
        }
        exitScreen();
    }

    /**
     * Exit path shared by banner actions and the back key. The animator's listeners are removed
     * before finishing so no further frame reaches the callback, and the close transition is set
     * right after finish so it applies to this exit.
     */
    public final void exitScreen() {
        DiscoveryState.getInstance().active = false;
        Logger2.flush();
        if (radarAnimator != null) {
            radarAnimator.removeAllUpdateListeners();
            radarAnimator = null;
        }
        finish();
        applyCloseTransition();
        Logger2.flush();
    }

    /**
     * Direction 1 moves the top pager forward, 2 back; 3 and 4 do the same for the bottom pager.
     * Paths that reach a pager return with the transition flag still set, and updateRecordingState
     * or updateGestureListeners clears it later; only a missing pager or an unknown direction
     * falls through to clear it here.
     */
    public final void navigate(int direction) {
        // A true result means a move is already in progress, so this request is dropped.
        boolean busy = tryBeginTransition(true);
        if (busy) return;
        FragmentNavigator pager = null;
        switch (direction) {
            case 1:
                pager = this.topPager;
                if (pager != null) {
                    pager.advance();
                    return;
                }
                break;
            case 2:
                pager = this.topPager;
                if (pager != null) {
                    if (!pager.switching) {
                        // Stepping back from index 0 gives -1, so no move happens and the pager's
                        // finish listener, if set, gets resetRecordingState instead.
                        int prev = pager.currentIndex - 1;
                        if (prev >= 0) {
                            pager.switchTo(prev);
                        } else {
                            // This listener is attached by updatePanelListeners and removed while
                            // paused, so a back step at index 0 then does nothing.
                            ActivityToggler toggler = pager.finishListener;
                            if (toggler != null) toggler.resetRecordingState();
                        }
                    }
                    return;
                }
                break;
            case 3:
                pager = this.bottomPager;
                if (pager != null) {
                    pager.advance();
                    return;
                }
                break;
            case 4:
                pager = this.bottomPager;
                if (pager != null) {
                    if (!pager.switching) {
                        int prev = pager.currentIndex - 1;
                        if (prev >= 0) {
                            pager.switchTo(prev);
                        } else {
                            ActivityToggler toggler = pager.finishListener;
                            if (toggler != null) toggler.resetRecordingState();
                        }
                    }
                    return;
                }
                break;
            default:
                break;
        }
        tryBeginTransition(false);
    }

    public void applyOpenTransition() {
        // The feature flag picks between two enter and exit animation pairs.
        boolean featureEnabled = PermissionHelper.isFeatureEnabled("recordingScreenTransition");
        if (featureEnabled) {
            this.overridePendingTransition(2130771984, 2130771988);
        } else {
            this.overridePendingTransition(2130771982, 2130771987);
        }
    }

    /**
     * Banners never show on the configuration screen; any existing banner content is replaced, not
     * stacked.
     */
    public void showBanner(View view) {
        boolean isConfig = this instanceof RecordingConfigurationActivity;

        if (isConfig) return;

        LinearLayout bannerContainer = (LinearLayout) this.findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();
        ViewUtils.addToContainer(view, bannerContainer);
    }

    public final void hideBanner() {
        LinearLayout bannerContainer = this.findViewById(R.id.banner_container);
        // A layout without a banner container is tolerated here, unlike in showBanner.
        if (bannerContainer == null) {
            return;
        }
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Snaps the panel back to getRadarWidth() without animation and marks it hidden, so the next
     * non-empty radar update animates it open again.
     */
    public final void resetRadarWidth() {
        if (radarContainer == null) {
            return;
        }
        radarShown.set(false);
        View closeIcon = radarContainer.findViewById(R.id.radarCloseIcon);
        closeIcon.setVisibility(View.GONE);
        radarContainer.getLayoutParams().width = getRadarWidth();
        radarContainer.requestLayout();
    }

    public boolean isConfigurationScreen() {
        return this instanceof RecordingConfigurationActivity;
    }

    public boolean tryBeginTransition(boolean value) {
        // Returns the previous value, so calling with true both claims the flag and reports
        // whether it was already held.
        return transitioning.getAndSet(value);
    }

    /** The request code of launches made through registerForResult. */
    private static final int RESULT_REQUEST = 0x5245;

    /**
     * androidx's registerForActivityResult for this screen: launch starts the contract's intent
     * for a result, and onActivityResult hands the parsed result to the callback.
     */
    public final ResultLauncher registerForResult(final ResultContract contract, e.a_2 callback) {
        // Only one contract and callback are held; a second call replaces both.
        this.resultContract = contract;
        this.resultCallback = callback;
        return new ResultLauncher() {
            @Override
            public void launch(Object input) {
                startActivityForResult(contract.createIntent(RecordingActivity.this, input), RESULT_REQUEST);
            }

            @Override
            public void unregister() {
                // Unregistering drops only the callback, after which onActivityResult delivers
                // nothing; the stored contract stays.
                resultCallback = null;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or arriving after unregister, are passed only to the
        // superclass.
        if (requestCode == RESULT_REQUEST && resultCallback != null) {
            resultCallback.a(resultContract.parseResult(resultCode, data));
        }
    }

    /** A pager that finished its move clears the transition flag. */
    public final void updateRecordingState(boolean running) { tryBeginTransition(running); }

    // The panels open a metric's details as a changed cell does.
    public final void showMetricDetails(MetricKey metric, String displayLocation) { onMetricChanged(metric, displayLocation); }
    public final void selectChannel(MetricKey metric, String displayLocation) { onMetricChanged(metric, displayLocation); }

    /**
     * onCreate inflates this layout, and the ids looked up throughout this class must exist in any
     * layout returned here.
     */
    public int getLayoutResId() {
        return 2131558527;
    }

    public final void registerForegroundReceiver(boolean register) {
        MainService svc = MainService.getInstance();
        // Without a running MainService nothing changes, including an existing receiver.
        if (svc == null) {
            return;
        }
        // Any earlier receiver is unregistered first, so calling with true twice leaves exactly
        // one registration.
        if (appForegroundReceiver != null) {
            svc.getApplicationContext().unregisterReceiver(appForegroundReceiver);
            appForegroundReceiver = null;
        }
        if (!register) return;
        appForegroundReceiver = new EventReceiver(0, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("appForegrounded");
        Utils.registerReceiverCompat(svc, appForegroundReceiver, filter);
    }

    public final void updateSessionListener(boolean register) {
        // The slot count is refreshed before the branch, so it updates on unregister too.
        sensorCount = DeviceManager.getInstance().getActiveSlots().size();
        if (register) {
            listUpdater = new ListUpdater(0, this);
            DeviceManager deviceManager = DeviceManager.getInstance();
            ListUpdater updater = listUpdater;
            ArrayList list = deviceManager.capabilities;
            // The contains check stops the same updater being listed twice in DeviceManager's
            // capabilities list.
            if (!list.contains(updater)) {
                list.add(updater);
            }
        } else if (listUpdater != null) {
            // On unregister only the updater held in listUpdater is removed, and the field is
            // cleared.
            DeviceManager deviceManager = DeviceManager.getInstance();
            ListUpdater updater = listUpdater;
            deviceManager.capabilities.remove(updater);
            listUpdater = null;
        }
    }

    public final void updateEventSubscription(boolean register) {
        // The old subscription is always dropped first, so calling with true replaces rather than
        // duplicates it.
        if (subscription != null) {
            subscription.unregister();
            subscription = null;
        }
        if (register) {
            View root = findViewById(R.id.recordingMainScreenLayout);
            // Ten actions are subscribed, but onIntent acts on four of them.
            String[] events = {
                    "externalDeviceConnected", "sessionAutoStartWarning", "sessionAutoStarted",
                    "sessionAutoStarting", "sessionEnded", "sessionUpdated", "breakthroughAchieved",
                    "indoorOutdoorLocationChange", "batteryStatusEvent", "gpsReady"
            };
            subscription = new EventSubscription(this, root, events, false);
        }
    }

    public final void updatePanelListeners(boolean active) {
        if (!active) {
            if (topPager != null) {
                topPager.finishListener = null;
            }
            if (bottomPager != null) {
                bottomPager.finishListener = null;
            }
            return;
        }
        // Tag 0 goes to the top pager and 1 to the bottom one; these listeners are what navigate
        // calls when stepping back from the first panel.
        if (topPager != null) {
            topPager.finishListener = new ActivityToggler(this, 0);
        }
        if (bottomPager != null) {
            bottomPager.finishListener = new ActivityToggler(this, 1);
        }
    }

    @Override
    public final void onIntent(Intent intent) {
        String action = intent.getAction();
        // sessionUpdated is compared with case, while the other three actions ignore case.
        if ("sessionAutoStarted".equalsIgnoreCase(action)) {
            // An auto-started session rebuilds the whole screen through restartActivity rather
            // than reloading panels in place.
            restartActivity();
        } else if ("sessionUpdated".equals(action)) {
            showSessionBanner();
        } else if ("breakthroughAchieved".equalsIgnoreCase(action)) {
            PowerInfoLayout powerInfo = new PowerInfoLayout(this);
            LayoutInflater.from(this).inflate(2131558459, powerInfo, true);
            powerInfo.setPower(intent);
            // The power info view is filled from the intent's extras by setPower before it is
            // attached with 0L and no buttons.
            RecordingFragment.attach(this, powerInfo, 0L, null, null, null);
        } else if ("indoorOutdoorLocationChange".equalsIgnoreCase(action)) {
            ContainerLayout container = new ContainerLayout(this);
            LayoutInflater.from(this).inflate(2131558523, container, true);
            // The prompt's positive button runs RecordingActionRunnable code 5 through a
            // MultiCallback; the button ids are passed positive first, then negative.
            RecordingActionRunnable onPositiveAction = new RecordingActionRunnable(this, 5);
            int[] buttonIds = new int[]{R.id.positive, R.id.negative};
            MultiCallback multiCallback = new MultiCallback(1, onPositiveAction);
            RecordingFragment.attach(this, container, 120000L, new ActionTask(3), buttonIds, multiCallback);
        }
    }

    public final void updateRadarListener(boolean register) {
        boolean isConfig = this instanceof RecordingConfigurationActivity;

        // The configuration screen never listens to the radar.
        if (isConfig) return;

        // Removing first means a repeated register leaves a single listener, and register false
        // leaves none.
        RadarManager.getInstance().removeListener(this);
        if (register) {
            RadarManager.getInstance().addListener(this);
        }
    }

    public final void updateGestureListeners(boolean register) {
        MyGestureOverlayView topLayer = (MyGestureOverlayView) findViewById(R.id.recording_top_panel);
        MyGestureOverlayView bottomLayer = (MyGestureOverlayView) findViewById(R.id.recording_bottom_panel);
        if (!register) {
            topLayer.setOnTouchListener(null);
            bottomLayer.setOnTouchListener(null);
            return;
        }
        // Registering clears the transition flag so a move left claimed before a pause cannot
        // block swipes after resume.
        tryBeginTransition(false);
        boolean isConfig = this instanceof RecordingConfigurationActivity;
        // On the configuration screen the top overlay gets no gesture listener; the bottom one
        // always does.
        if (!isConfig) {
            PanelGestureListener topHandler = new PanelGestureListener(this, this, topLayer, 0);
            topLayer.setXertListener(topHandler);
        } else {
            topLayer.setOnTouchListener(null);
        }
        PanelGestureListener bottomHandler = new PanelGestureListener(this, this, bottomLayer, 1);
        bottomLayer.setXertListener(bottomHandler);
    }

    public final int getRadarWidth() {
        // A nonzero width needs all three: not compact mode, radar enabled in the UI and a
        // connected radar device.
        if (!AppUtils.isCompactMode() && UiHelper.isRadarEnabled()
                && DeviceManager.findConnected(DeviceManager.getInstance().radarGroup, DataSource.RADAR) != null) {
            int width = (int) getResources().getDimension(2131166698);
            return width;
        }
        return 0;
    }

    @Override
    public final void onRadarUpdate(RadarSnapshot update) {
        // On the configuration screen these views stay null, so updates are ignored there.
        if (radarContainer == null || radarView == null) return;
        boolean vehiclesEmpty = update.targets.isEmpty();
        AtomicBoolean radarShown = this.radarShown;
        // An empty update is ignored while the panel is hidden; while shown it clears the drawn
        // vehicles, re-arms the banner, posts RecordingActionRunnable code 3 to the main thread
        // and restores an earlier dim.
        if (vehiclesEmpty) {
            if (!radarShown.get()) return;
            radarView.updateVehicles(update);
            awaitingRadarTargets = true;
            PermissionHelper.runOnMainThread(new RecordingActionRunnable(this, 3));
            if (wasRadarEmpty) {
                wasRadarEmpty = false;
                if (autoDimEnabled) setDimmed(true);
            }
            return;
        }
        // First targets after an empty spell: a radarExtras user with no banner showing gets a
        // banner hidden again after 5000 ms, and the current dim state is saved for when the road
        // clears.
        if (awaitingRadarTargets) {
            awaitingRadarTargets = false;
            if (UserSession.getInstance().hasFeature("radarExtras")) {
                View banner = findViewById(R.id.banner_container);
                if (banner != null && banner.getVisibility() != View.VISIBLE) {
                    View bannerView = LayoutInflater.from(this).inflate(2131558650, null);
                    TextView linkText = (TextView) bannerView.findViewById(R.id.car_indicator_text);
                    if (linkText != null) {
                        linkText.setText(2131952184);
                    }
                    showBanner(bannerView);
                    RecordingActionRunnable hideBanner = new RecordingActionRunnable(this, 4);
                    PermissionHelper.runDelayed(hideBanner, 5000L);
                }
            }
            // Remember the dim state so it can be restored once the radar is clear again
            wasRadarEmpty = screenDimmed;
        }
        // Every non-empty update wakes the screen and restarts the dim countdown, so it stays lit
        // while vehicles are tracked.
        setDimmed(false);
        restartAutoDimTimer();

        if (radarShown.get()) {
            radarView.updateVehicles(update);
        } else {
            // A hidden panel opens with an animation, and the snapshot goes into the
            // ActionRunnable run after the animation instead of being drawn now.
            ActionRunnable showPanel = new ActionRunnable(this, 4, update);
            animateRadarPanel(true, showPanel);
        }
    }

    /**
     * Finishes and starts a copy of the current intent with zero transitions both ways; the
     * "restarting" extra makes the new instance's first onResume skip the opening transition.
     */
    public final void restartActivity() {
        finish();
        overridePendingTransition(0, 0);
        Intent restartIntent = new Intent(getIntent());
        restartIntent.putExtra("restarting", true);
        startActivity(restartIntent);
        overridePendingTransition(0, 0);
    }

    public boolean isIndoorSession() {
        StateNotifier.getInstance().getClass();
        Session currentSession = SessionManager.getInstance().getCurrentSession();
        return currentSession.isIndoor();
    }

    @Override
    public final void finish() {
        // Listeners are dropped at finish time, before onPause runs releaseResources, so events
        // arriving during the exit animation do not reach a finishing screen.
        super.finish();
        updateSessionListener(false);
        updateEventSubscription(false);
        StateNotifier.getInstance().removeListener(this);
        updateRadarListener(false);
    }

    /**
     * Gesture 1 only shows a message during discovery. For gesture 2, direction 3 moves forward
     * and 2 back; other directions are ignored. Targets whose tag (the panel location) contains "bottom"
     * drive the bottom pager; everything else, including targets without a String tag,
     * drives the top one.
     */
    @Override
    public final void onSwipe(View target, int gesture, int direction) {
        if (gesture == 1) {
            if (DiscoveryState.getInstance().active) {
                UiHelper.showMessage(getString(2131952310), findViewById(R.id.recordingMainScreenLayout), true, false, false);
            }
        } else if (gesture == 2) {
            // A tag such as "outdoorbottom" selects the bottom pager; "indoortop" or a null target
            // selects the top.
            boolean isBottom = (target != null && target.getTag() instanceof String ? (String) target.getTag() : "").contains("bottom");
            if (direction != 2) {
                if (direction == 3) {
                    if (isBottom) {
                        navigate(3);
                    } else {
                        navigate(1);
                    }
                }
            } else if (isBottom) {
                navigate(4);
            } else {
                navigate(2);
            }
        }
    }

    /** A swipe on a map panel: the direction (2 left, 3 right) and the panel's view, as a gesture-2 swipe. */
    public final void didSwipe(int direction, View view) {
        onSwipe(view, 2, direction);
    }

    /** A tap on a cell of the older measurement kind: opens its details like a metric tap. */
    public final void didTapMeasurement(com.velvono.xertebc.measurements.MeasurementCellModel model, String displayLocation) {
        onMetricChanged(new MetricKey(model.category, 1, model.variant), displayLocation);
    }

    /** Opens the map on its own full screen. */
    public final void showFullScreenMap() {
        startActivity(new Intent(this, XertMapActivity.class));
    }

    public final void updateIndicators() {
        boolean showTopIndicator = false;
        boolean showBottomIndicator = false;
        // An indicator is filled only when its strip has more than one panel.
        if (topPanels.size() > 1) {
            ((CircleIndicator) findViewById(R.id.indicator_top)).b(topPanels.size(), topIndex);
            showTopIndicator = true;
        }
        if (bottomPanels.size() > 1) {
            ((CircleIndicator) findViewById(R.id.indicator_bottom)).b(bottomPanels.size(), bottomIndex);
            showBottomIndicator = true;
        }
        // With the default base of 50, a top indicator makes the top overlay 46 and its gap 4,
        // otherwise 50 and 0, so the total stays 50; the bottom strip uses fixed 46 and 50
        // regardless of getBaseMargin.
        int baseMargin = getBaseMargin();
        int topTopMargin = showTopIndicator ? baseMargin - 4 : baseMargin;
        int topHeight = showTopIndicator ? 4 : 0;
        int bottomTopMargin = showBottomIndicator ? 46 : 50;
        int bottomHeight = showBottomIndicator ? 4 : 0;
        View topGap = findViewById(R.id.top_margin);
        View bottomGap = findViewById(R.id.bottom_margin);
        ViewUtils.setHeight(topGestureView, topTopMargin);
        ViewUtils.setHeight(topGap, topHeight);
        ViewUtils.setHeight(bottomGestureView, bottomTopMargin);
        ViewUtils.setHeight(bottomGap, bottomHeight);
    }

    public final void updateHintVisibility(boolean gestureHidden) {
        if (findViewById(R.id.recording_hint_bar) == null) return;
        View hintBar = findViewById(R.id.recording_hint_bar);
        // A disabled hint hides the bar and stops the text timer whatever gestureHidden says.
        if (!hintEnabled) {
            hintBar.setVisibility(View.GONE);
            if (hintTextTimer != null) {
                hintTextTimer.cancel();
                hintTextTimer = null;
            }
            return;
        }
        ViewUtils.toggleVisibility(hintBar, null, gestureHidden);
        // Callers pass AppUtils.isPaused(), so the hint bar shows while paused; its text depends
        // on compact mode and is handed to a DeveloperOptionRunnable run every 1000 ms.
        if (gestureHidden) {
            if (hintTextTimer != null) {
                hintTextTimer.cancel();
                hintTextTimer = null;
            }
            TextView hintText = (TextView) findViewById(R.id.recording_hint_textview);
            if (AppUtils.isCompactMode()) {
                hintText.setText(2131951678);
            } else {
                hintText.setText(2131951677);
            }
            DeveloperOptionRunnable toggleOptions = new DeveloperOptionRunnable(hintText, 0);
            hintTextTimer = ScheduledTimer.startRepeating(toggleOptions, 1000L);
        } else {
            if (hintTextTimer != null) {
                hintTextTimer.cancel();
                hintTextTimer = null;
            }
        }
    }

    @Override
    public final void onStateChanged(int from, int to) {
        // The work is posted to the main thread instead of running inside the state callback.
        RecordingActionRunnable refreshHint = new RecordingActionRunnable(this, 1);
        PermissionHelper.runOnMainThread(refreshHint);
    }

    public void applyCloseTransition() {
        this.overridePendingTransition(2130771986, 2130771991);
    }

    /**
     * Undoes what onResume registered; it runs from both onPause and onDestroy, so each step
     * checks for null or removes an already removed listener.
     */
    public final void releaseResources() {
        hideBanner();
        if (radarAnimator != null) {
            radarAnimator.removeAllUpdateListeners();
            radarAnimator = null;
        }
        updateRadarListener(false);
        if (hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
        updateSessionListener(false);
        updateEventSubscription(false);
        StateNotifier.getInstance().removeListener(this);
        updateRadarListener(false);
        registerForegroundReceiver(false);
        if (hintTextTimer != null) {
            hintTextTimer.cancel();
            hintTextTimer = null;
        }
        updatePanelListeners(false);
        updateGestureListeners(false);
        // Mirrors the runLater call with true in onResume.
        TaskDispatcher.runLater(this, false);
    }

    @Override
    public void onMetricChanged(MetricKey measurement, String displayLocation) {
        // During discovery any metric tap only shows a message.
        if (DiscoveryState.getInstance().active) {
            UiHelper.showMessage(this.getString(2131952310), this.findViewById(R.id.recordingMainScreenLayout), true, false, false);
            return;
        }
        // Nothing opens while a screen is already opening, nor for a trainer-only metric in an
        // indoor session.
        if (!this.openingPanel && (!SessionManager.getInstance().getCurrentSession().isIndoor() || !measurement.isTrainerOnly())) {
            // The car count metric opens the car monitor only when its feature flag is on; either
            // way the tap stops here and openingPanel is not set.
            if ("System".equalsIgnoreCase(measurement.group) && "carCount".equalsIgnoreCase(measurement.variant)) {
                boolean radarEnabled = PermissionHelper.isFeatureEnabled("radarCarMonitor");
                if (radarEnabled) {
                    Intent carMonitor = new Intent(this, CarMonitorActivity.class);
                    this.startActivity(carMonitor);
                }
                return;
            }
            if ("Weather".equals(measurement.group)) {
                RiderWeatherProvider loc = RiderWeatherProvider.getInstance();
                boolean hasPosition = loc.weather != null
                        || (loc.getLocation() != null && loc.latitude != null && loc.longitude != null);
                // Without weather data or a full position, a weather metric falls through to the
                // general details path below.
                if (hasPosition) {
                    Intent weatherIntent = new Intent(this, WeatherActivity.class);
                    this.startActivity(weatherIntent);
                    this.openingPanel = true;
                    return;
                }
            }
            // Only metrics that filterFields returns fields for open a details screen; the four
            // values are stored under fixed keys before the activity starts.
            if (RecordingDisplayConfig.filterFields(measurement, "").size() > 0) {
                this.openingPanel = true;
                MagicBucketSource magicSource = MagicBucketSource.create(measurement);
                androidx.lifecycle.z_2.c().d(magicSource, "recordingGridPanel");
                androidx.lifecycle.z_2.c().d(this.displayConfig, "recordingDisplayConfig");
                androidx.lifecycle.z_2.c().d(displayLocation, "recordingDisplayLocation");
                androidx.lifecycle.z_2.c().d(measurement, "measurementModel");
                // Time-based or duration metrics go to TimeMeasurementDetailsActivity, all others
                // to MeasurementDetailsActivity.
                boolean isTimeBased = measurement.isTimeBased() || measurement.isDuration();
                Class target = isTimeBased ? TimeMeasurementDetailsActivity.class : MeasurementDetailsActivity.class;
                Intent detailIntent = new Intent(this, target);
                this.startActivity(detailIntent);
            }
        }
    }

    /**
     * Non-final, so a subclass can change the top spacing that updateIndicators applies.
     */
    public int getBaseMargin() {
        return 50;
    }

    /**
     * Clamps the stored top index down to the last panel: 4 panels with a stored 6 gives 3, while
     * an empty list gives 0 without reading settings.
     */
    public int getTopIndex() {
        if (topPanels == null || topPanels.size() == 0) return 0;
        int index = AppSettings.getInstance().getSettings().getInt("recordingTopPanelIndex");
        if (index > topPanels.size() - 1) {
            index = Math.max(0, topPanels.size() - 1);
        } else {
            index = Math.min(index, topPanels.size() - 1);
        }
        return index;
    }

    /**
     * Only these three actions are taken over, compared without case; the others' text shows as a
     * notice.
     */
    @Override
    public final boolean shouldHandle(Intent intent) {
        String action = intent.getAction();
        if ("sessionAutoStarted".equalsIgnoreCase(action)) return true;
        if ("breakthroughAchieved".equalsIgnoreCase(action)) return true;
        if ("indoorOutdoorLocationChange".equalsIgnoreCase(action)) return true;
        return false;
    }

    public final void updateIndicatorPages() {
        if (topPanels.size() > 0) {
            // The top indicator moves whenever any top panel exists, the bottom one only with two
            // or more panels.
            topIndicator.a(topIndex);
        }
        if (bottomPanels.size() > 1) {
            bottomIndicator.a(bottomIndex);
        }
    }

    public final void updateBackButton() {
        View backButton = findViewById(R.id.recording_nav_back_btn);
        ImageView icon = (ImageView) findViewById(R.id.recording_nav_back_icon);
        // A layout without the back button skips this entirely.
        if (backButton == null) {
            return;
        }
        // As task root the button gets one icon and RecordingActionRunnable code 6; otherwise
        // another icon and code 7.
        boolean isRoot = isTaskRoot();
        if (isRoot) {
            icon.setImageResource(2131231047);
            RecordingActionRunnable onClose = new RecordingActionRunnable(this, 6);
            ViewUtils.setClickAction(backButton, onClose);
        } else {
            icon.setImageResource(2131231220);
            RecordingActionRunnable onBack = new RecordingActionRunnable(this, 7);
            ViewUtils.setClickAction(backButton, onBack);
        }
    }

    public final void showSessionBanner() {
        boolean isConfig = this instanceof RecordingConfigurationActivity;
        if (isConfig) return;
        SessionManager sm = SessionManager.getInstance();
        // Falls back to the next session only if it is scheduled; getNextSession is expected to
        // return non-null here. With neither, the banner is hidden.
        Session active = sm.findActiveSession();
        if (active == null) {
            Session next = sm.getNextSession();
            if (next.isScheduled()) active = next;
        }
        if (active != null) {
            SessionHeaderView header = new SessionHeaderView(this);
            header.setSession(active);
            header.setListener(new ComponentDispatcher(2));
            header.setAlpha(0.9f);
            showBanner(header);
        } else {
            hideBanner();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like a banner action that exits.
        exitScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is not passed up, so the panels are rebuilt from the configuration instead
        // of restored.
        super.onCreate(null);
        UserSession userSession = UserSession.getInstance();
        boolean loggedIn = userSession.isSuccess();
        // A user who is not logged in is sent to LaunchActivity in a fresh task.
        if (!loggedIn) {
            Intent launchIntent = new Intent(getApplicationContext(), LaunchActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);
            finish();
        }
        instance = this;
        // On an emulator a CrashLogger becomes the default handler for uncaught exceptions.
        if (PermissionHelper.isEmulator()) {
            CrashLogger crashLogger = new CrashLogger(1);
            Thread.setDefaultUncaughtExceptionHandler(crashLogger);
        }
        registerForegroundReceiver(true);
        // The layout must be set before the overlays, indicators and pager containers are looked
        // up and before loadPanels attaches fragments to them.
        setContentView(getLayoutResId());
        topGestureView = (MyGestureOverlayView) findViewById(R.id.recording_top_panel);
        bottomGestureView = (MyGestureOverlayView) findViewById(R.id.recording_bottom_panel);
        topIndicator = (CircleIndicator) findViewById(R.id.indicator_top);
        bottomIndicator = (CircleIndicator) findViewById(R.id.indicator_bottom);
        loadPanels(false);
        boolean isConfig = this instanceof RecordingConfigurationActivity;
        if (!isConfig) {
            radarContainer = (RelativeLayout) findViewById(R.id.recording_radar_container);
            radarView = (RadarView) findViewById(R.id.recording_radar_view);
            if (!isConfig && !AppUtils.isCompactMode()
                    && DeviceManager.findConnected(DeviceManager.getInstance().radarGroup, DataSource.RADAR) != null) {
                radarView = (RadarView) findViewById(R.id.recording_radar_view);
                resetRadarWidth();
                updateBackButton();
            } else {
                resetRadarWidth();
                updateBackButton();
            }
        }
        boolean paused = AppUtils.isPaused();
        // Applies the hint bar state for the current pause state straight after creation.
        updateHintVisibility(paused);
        StateNotifier.getInstance().addListener(this);
        View debugBanner = findViewById(R.id.developer_options_alert);
        if (debugBanner != null) {
            debugBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releasing again here covers a destroy that follows a pause, since each release step
        // tolerates repeats.
        releaseResources();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the app is initialised, the navigate-in key is consumed here and never reaches the default
        // handling.
        if (XertApp.initialized && keyCode == KeyEvent.KEYCODE_NAVIGATE_IN) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Once the app is initialised, navigate-previous steps the top pager and navigate-next the
     * bottom one. The pager moves forward while the index is below the last panel, otherwise back
     * one. With 3 panels the sequence is 0, 1, 2, 1, 2. The key is consumed even when there is a
     * single panel and nothing moves.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (XertApp.initialized) {
            if (keyCode != KeyEvent.KEYCODE_NAVIGATE_PREVIOUS) {
                if (keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT) {
                    if (bottomIndex < bottomPanels.size() - 1) {
                        navigate(3);
                    } else if (bottomIndex > 0) {
                        navigate(4);
                    }
                    return true;
                }
            } else {
                if (topIndex < topPanels.size() - 1) {
                    navigate(1);
                } else if (topIndex > 0) {
                    navigate(2);
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Everything registered in onResume is released while paused, so no listener outlives the
        // visible screen.
        releaseResources();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-read so a setting changed elsewhere applies before updateHintVisibility runs at the
        // end.
        hintEnabled = android.support.v4.media.session.a_2.r();

        openingPanel = false;
        resumeCount++;
        // The first resume uses the opening transition unless this is a restart; later resumes
        // skip once when asked, otherwise use the return pair.
        if (resumeCount == 1) {
            Intent startIntent = getIntent();
            boolean isRestart = startIntent.getBooleanExtra("restarting", false);
            if (!isRestart) {
                applyOpenTransition();
            }
        } else if (skipResumeAnimation) {
            skipResumeAnimation = false;
        } else {
            overridePendingTransition(2130771985, 2130771989);
        }
        // Registration follows the reverse of releaseResources, with gesture and pager listeners
        // set after the pagers already exist from onCreate.
        updateSessionListener(true);
        updateEventSubscription(true);
        registerForegroundReceiver(true);
        StateNotifier.getInstance().addListener(this);
        updateRadarListener(UiHelper.isRadarEnabled());
        TaskDispatcher.runLater(this, true);
        updateGestureListeners(true);
        updatePanelListeners(true);
        updateIndicators();
        updateIndicatorPages();
        showSessionBanner();
        resetRadarWidth();
        RecordingActionRunnable refreshLayout = new RecordingActionRunnable(this, 8);
        PermissionHelper.runOnMainThread(refreshLayout);
        boolean isConfig = this instanceof RecordingConfigurationActivity;
        // Until the "recordingHintKey" preference is true, the gesture hint is shown at once and a
        // one-shot timer fires after 20000 ms with both show and hide runnables.
        if (!isConfig && !PreferenceStore.getBoolean("recordingHintKey")) {
            View outerHint = findViewById(R.id.recording_gesture_hint_outer);
            View innerHint = findViewById(R.id.recording_alpha_gesture_hint);
            View overlay = findViewById(R.id.recording_hint_overlay);
            VisibilityRunnable showHint = new VisibilityRunnable(outerHint, innerHint, overlay, 0);
            VisibilityRunnable hideHint = new VisibilityRunnable(outerHint, innerHint, overlay, 1);
            showHint.run();
            MeasurementRunnable cycleHint = new MeasurementRunnable(hideHint, overlay, showHint, innerHint, outerHint, 0);
            hintTimer = ScheduledTimer.startOnce(cycleHint, 20000L);
        }
        boolean configMode = isConfigurationScreen();
        if (!configMode) {
            SessionManager.getInstance();
            // A battery tracker is attached only outside the configuration screen and when a
            // session can be joined.
            if (SessionManager.isJoinable()) {
                BatteryTrackerHolder.attach(this);
            }
        }
        boolean paused = AppUtils.isPaused();
        updateHintVisibility(paused);
    }

    @Override
    public final void refresh() {
        // Refreshes only the hint bar, from the current pause state.
        boolean paused = AppUtils.isPaused();
        updateHintVisibility(paused);
    }

    @Override
    public final void onRefresh() {
    }
}
