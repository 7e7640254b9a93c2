/*
 * Shows a live workout screen with a power gauge, interval and rest target cells, and heart rate
 * and cadence readings. Resume and pause switch three registrations on and off together: lap
 * listening on the current workout session together with a TaskDispatcher call, the heart rate and
 * cadence field listeners, and a receiver for the interval ten-second warning. Session ticks, step
 * changes, target changes and the fragment becoming visible again all rebind both target cells
 * from the SessionHelper made in onViewCreated.
 */
package app.fitness.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.R;
import com.velvono.xertebc.home.panels.SensorReadingView;
import com.velvono.xertebc.workout.ui.IntervalTargetView;

import app.events.ChangeListener;
import app.home.ui.DispatchTask;
import app.home.ui.EventReceiver;
import app.ride.SessionHelper;
import app.ride.TaskListener;
import app.sensors.DeviceManager;
import app.stats.sources.PowerStatsSource;
import app.tasks3.TaskDispatcher;
import app.trainer.WorkoutController;
import app.ui2.Utils;
import athlete.AthletePowerSource;
import devices.SensorType;
import metrics.CadenceField;
import metrics.HeartRateField;
import preferences.PreferenceStore;
import route.tracking.AppSettings;
import singleton.StringResources;
import ui.datafield.DataField;
import ui.datafield.DataFieldListener;

public class SensorWorkoutFragment extends BaseFragment implements TaskListener, DataFieldListener, WorkoutListener, ChangeListener
{
    /**
     * Kept so the receiver can be unregistered later; it is null whenever no receiver is
     * registered.
     */
    public EventReceiver warningReceiver;
    /**
     * Built from the active workout in onViewCreated. It stays null if no session existed then,
     * and in that case refreshIntervalTargets does nothing.
     */
    public SessionHelper helper;
    public SensorReadingView heartRateView;
    public SensorReadingView cadenceView;
    public IntervalTargetView intervalView;
    public IntervalTargetView restView;
    public String tag;

    public SensorWorkoutFragment() {}

    public SensorWorkoutFragment(String tag)
    {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(2131558547, container, false);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Repeats the pause teardown; setIntervalWarningEnabled skips unregistering when the
        // receiver is already null.
        setPowerListening(false);
        setIntervalWarningEnabled(false);
        View rootView = getView();
        if (rootView != null) {
            View target = rootView.findViewById(2131362192);
            target.setOnTouchListener(null);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        
        // Hiding needs no work; becoming visible rebinds the target cells so they show the current
        // interval.
        if (hidden) {
            return;
        }

        refreshIntervalTargets();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        
        setPowerListening(false);
        setHeartRateListening(false);
        setIntervalWarningEnabled(false);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // These mirror onPause one for one, so every registration made here is undone there.
        setPowerListening(true);
        setHeartRateListening(true);
        setIntervalWarningEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The tag comes from the one-argument constructor and is null after the no-argument one.
        View target = view.findViewById(R.id.trainerParent);
        target.setTag(tag);

        if (getView() != null) {
            StringResources.setTouchHandler(getView().findViewById(2131362192), new DispatchTask(11, this));
        }
        // The gauge gets its sources only when the power cell exists in the inflated view.
        PowerGaugeCell cell = getView().findViewById(R.id.trainerPowerCell);
        if (cell != null) {
            cell.setAthletePowerSource(new AthletePowerSource());
            cell.setAthleteFatigueSource(new PowerStatsSource());
        }
        
        intervalView = view.findViewById(R.id.intervalCell);
        restView = view.findViewById(R.id.restCell);
        if (intervalView != null) {
            intervalView.setType(0);
        }
        if (restView != null) {
            restView.setType(1);
        }
        
        // This must run before onResume, because setHeartRateListening uses both sensor views
        // without a null check.
        bindSensorViews();

        // The result of getInstance is discarded; only the controller returned by findSession is
        // used.
        SessionHelper.getInstance();
        WorkoutController controller = SessionHelper.findSession();
        if (controller != null) {
            this.helper = new SessionHelper(controller.workout);
        }
    }

    @Override
    public void refresh()
    {
        restView.bindInterval(helper);
        intervalView.bindInterval(helper);
    }

    /**
     * Enabling adds this fragment to the session's laps list at most once and passes true to
     * TaskDispatcher.runLater. Disabling removes it and passes false. With no active session,
     * nothing happens.
     */
    public void setPowerListening(boolean enabled)
    {
        SessionHelper.getInstance();
        WorkoutController controller = SessionHelper.findSession();
        if (controller != null) {
            if (enabled) {
                // The contains check stops repeated resumes from adding the fragment twice.
                if (!controller.laps.contains(this)) {
                    controller.laps.add(this);
                }
                TaskDispatcher.runLater(this, true);
            } else {
                controller.laps.remove(this);
                TaskDispatcher.runLater(this, false);
            }
        }
    }

    // Registers or removes the receiver for the interval ten-second warning
    public void setIntervalWarningEnabled(boolean enabled)
    {
        // Without an attached activity there is no context to use, so neither branch runs and
        // restView is left unchanged.
        if (getActivity() == null)
            return;

        // Any existing receiver is unregistered first, so enabling twice still leaves exactly one
        // receiver registered.
        if (warningReceiver != null) {
            getActivity().getApplicationContext().unregisterReceiver(warningReceiver);
            warningReceiver = null;
        }
        
        if (enabled) {
            warningReceiver = new EventReceiver(1, this);
            Utils.registerReceiverCompat(getActivity(), warningReceiver, new IntentFilter("intervalTenSecondWarning"));
        } else {
            // Disabling also marks the rest cell as disabled; nothing in this method clears that
            // flag on enable.
            restView.disabled = true;
        }
    }

    public void setHeartRateListening(boolean enabled)
    {
        // When this preference is set, no listeners are touched and the views' visibility is left
        // unchanged.
        if (PreferenceStore.getBoolean("hideHRAndCADForWorkout"))
            return;

        HeartRateField heartRateField = (HeartRateField) MainService.getFieldRegistry().findField("Heart Rate");
        if (heartRateField != null) {
            heartRateField.removeListener(this);  // Prevent multiple listeners
        }
        // A view is shown only when its field exists and a matching sensor is connected; otherwise
        // it is hidden, even when enabling.
        if (heartRateField != null && DeviceManager.findConnected(DeviceManager.getInstance().hrmGroup, SensorType.HRM) != null) {
            if (enabled) {
                heartRateField.addListener(this);
                heartRateView.setVisibility(View.VISIBLE);
                heartRateView.setSensorImageId(2131231038);
            } else {
                heartRateView.setVisibility(View.INVISIBLE);
            }
        } else {
            heartRateView.setVisibility(View.INVISIBLE);
        }

        // Cadence follows the same rules, with a cadence sensor.
        CadenceField cadenceField = (CadenceField) MainService.getFieldRegistry().findField("Cadence");
        if (cadenceField != null) {
            cadenceField.removeListener(this);
        }
        if (cadenceField != null && DeviceManager.findConnected(DeviceManager.getInstance().cadenceGroup, SensorType.CAD) != null) {
            if (enabled) {
                cadenceField.addListener(this);
                cadenceView.setVisibility(View.VISIBLE);
                cadenceView.setSensorImageId(R.drawable.ic_cadence);
            } else {
                cadenceView.setVisibility(View.INVISIBLE);
            }
        } else {
            cadenceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up both sensor views and clears their values. With the hide setting, both are GONE and
     * take no space. Otherwise cadence starts INVISIBLE and heart rate keeps its layout visibility
     * until setHeartRateListening decides.
     */
    public void bindSensorViews()
    {
        heartRateView = getView().findViewById(R.id.heartRate);
        cadenceView = getView().findViewById(R.id.cadence);
        heartRateView.setSensorValue("");
        cadenceView.setSensorValue("");
        if (AppSettings.getInstance().getSettings().getBoolean2("hideHRAndCADForWorkout")) {
            heartRateView.setVisibility(View.GONE);
            cadenceView.setVisibility(View.GONE);
        } else {
            cadenceView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Routes each field update to the matching view by field type; updates from any other field
     * type are ignored.
     */
    @Override
    public final void onDataChanged(DataField field)
    {
        if (field instanceof HeartRateField) {
            heartRateView.setSensorValue(field.getDisplay());
        } else if (field instanceof CadenceField) {
            cadenceView.setSensorValue(field.getDisplay());
        }
    }
    
    /**
     * Rebinds the rest cell, then the interval cell. It does nothing when no session was found
     * when the view was created.
     */
    public void refreshIntervalTargets()
    {
        if (helper != null) {
            restView.bindInterval(helper);
            intervalView.bindInterval(helper);
        }
    }

    @Override
    public final void onTick()
    {
        refreshIntervalTargets();
    }

    @Override
    public final void onTargetsChanged()
    {
        refreshIntervalTargets();
    }

    @Override public final void onFinish() {} // Do nothing
    @Override public final void onWorkoutReset() {} // Do nothing

    @Override
    public final void onStep(int step)
    {
        refreshIntervalTargets();
    }
}
