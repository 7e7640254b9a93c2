/*
 * Subscribes to an EventStream and reacts in one of five ways chosen by kind, with owner's type
 * tied to kind. Kind 0 forwards a session's value to a PowerStatsSource through EventConsumer.
 * Kind 1 rebuilds a WorkoutController's shared string cache for stats sharing, and kind 2 pushes
 * target power and target MPA to a PowerGaugeCell. Kind 3 republishes speed for a PowerSensorHub,
 * and any other kind stores the target power in an AtomicReference. The static helpers and
 * putSegmentNames add groups of keys to that cache while target_1 holds its lock.
 */
package app.stats.sources;

import app.builders.EventBuilder;
import app.dispatch.DoubleSample;
import app.power.RideSession;
import app.profile.AthleteProfile;
import app.sensors2.DataSource;
import app.sensors2.PowerSensorHub;
import app.sensors2.SavedDevice;
import app.sensors2.WeakSubscriber;
import app.trainer.Accumulator;
import app.trainer.WorkoutPlan;
import app.trainer.ModelLabels;
import app.trainer.ModelSession;
import app.trainer.PowerModel;
import app.trainer.SmoothingController;
import app.trainer.WorkoutController;
import app.trainer.XssrModel;
import app.ui2.BooleanParameter;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.SessionManager;
import app.ride.data.DistanceTracker;
import app.util2.PermissionHelper;
import app.session.GroupRide;
import sharing.ShareMode;
import state.AppStateHolder;
import app.model.ModelHolder;
import events.SampleEvent;
import app.streams.EventStream;
import singleton.StringResources;
import route.tracking.AppSettings;

import android.content.Context;
import android.location.Location;

import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.XertApp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class StatsUpdater extends WeakSubscriber {
    /**
     * Chooses the onEvent branch. The owner, and the events the stream delivers, must have the
     * types that branch casts to.
     */
    public final int kind;
    public final Object owner;

    public StatsUpdater(int kind, Object owner, EventStream stream) {
       super(stream);
       this.kind = kind;
       this.owner = owner;
    }

    /**
     * Adds the carb and fat totals and "fcratio", the computed fraction scaled to a percent, so
     * 0.5 becomes "50.0".
     */
    public static void putCoefficients(HashMap<String, String> map, RideSession session, double thresholdPower, double highIntensityEnergy) {
       map.put("tgc", String.valueOf(session.carbsGMetric.value));
       map.put("tgf", String.valueOf(session.fatGMetric.value));
       double ratio = StringResources.computeFractionComplete(session.rideData.kalmanState.measurementNoise, thresholdPower, highIntensityEnergy, 1.5D);
       map.put("fcratio", String.valueOf(ratio * 100.0D));
     }

     /**
      * Speed is converted from m/s to km/h, so 10 m/s gives "36.0". Worked example: 10 m/s, a last
      * sample 500 ms before now and 1200 from getEnergyGain give (10·0.5 + 1200)/1000 = 1.205 km.
      * With no sample yet (lastTimestamp 0), nothing is extrapolated.
      */
     public static void putSpeedAndDistance(HashMap<String, String> map, RideSession session, long now) {
       double speedKmh = session.rideData.getSpeed() * 3.6D;
       long lastSample = session.rideData.lastTimestamp;
       // time since the last sample, capped at two seconds, used to extrapolate the distance
       double sinceLastSample = lastSample > 0L ? Math.min(2000L, now - lastSample) * 0.001D : 0.0D;
       double distance = session.rideData.getEnergyGain();
       double distanceKm = (session.rideData.getSpeed() * sinceLastSample + distance) / 1000.0D;
       map.put("nspd", String.valueOf(speedKmh));
       map.put("ndist", String.valueOf(distanceKm));
     }

  /**
   * Acts only when the hub has a speed source with SPD selected and the event carries a session.
   */
  private void updateTargetSpeed(Object value) {
       SampleEvent event = (SampleEvent)value;
       PowerSensorHub hub = (PowerSensorHub)this.owner;
       SavedDevice device = hub.speedSource;
       if (device != null && device.selectedSensors.contains(DataSource.SPD) && event.session.isPresent()) {
          RideSession session = (RideSession)event.session.get();
          double speedKmh = session.rideData.getSpeed() * 3.6D;
          double distance = session.rideData.getEnergyGain();
          String source = session.rideData.getLabel();
          SessionManager sessionManager = SessionManager.getInstance();
          // Distance goes to the tracker only while the session manager is active but not running
          // and the current group ride is joinable. Speed is published either way.
          if (sessionManager.isActive() && !sessionManager.isRunning() && GroupRide.getInstance().getCurrent().isJoinable()) {
             DistanceTracker.getInstance().updateDistance(BigDecimal.valueOf(distance), source);
          }

          (new DoubleSample(speedKmh, 2)).publishWeak(hub.serviceRef);
       }

    }

    @Override
    public final void onEvent(Object event) {
       // Kind 2 and the default branch expect WorkoutController events; the other kinds expect
       // SampleEvents. A mismatch throws ClassCastException.
       switch (this.kind) {
          case 0:
             this.target_0((SampleEvent)event);
             return;
          case 1:
             this.target_1((SampleEvent)event);
             return;
          case 2:
             this.target_3((WorkoutController)event);
             return;
          case 3:
             this.updateTargetSpeed(event);
             return;
          default:
             this.target_4((WorkoutController)event);
       }
    }

  /**
   * The EventConsumer gets this updater as its target and reads owner back as a PowerStatsSource,
   * so this branch needs such an owner.
   */
  private void target_0(SampleEvent event) {
    event.session.ifPresent(new EventConsumer(0, this));
  }

  private void target_1(SampleEvent event) {
    WorkoutController controller = (WorkoutController)this.owner;
    // Stamped first so that the distance extrapolation at the end of the cache update measures
    // from this tick.
    controller.lastTickMs = System.currentTimeMillis();
    WorkoutPlan workoutPlan = controller.workout;
    // A workout with no duration reports 0 elapsed.
    long elapsed = workoutPlan.duration > 0 ? workoutPlan.currentTime() : 0L;
    RideSession rideSession = (RideSession)event.session.orElse(null);

    // Nothing happens, not even the workout update, unless the session manager is active.
    if (SessionManager.getInstance().isActive()) {
      if (rideSession != null) {
        WorkoutPlan currentActivity = controller.workout;
        // A started workout is frozen while the session's own controller exists and is not
        // running; the method returns before updating anything.
        if (currentActivity != null && currentActivity.isStarted()) {
          WorkoutController sessionWorkout = rideSession.workoutController;
          if (sessionWorkout != null && !sessionWorkout.running.get())
            return;
        }
      }
      // The workout takes the sample's value before the target fields notify, so listeners see the
      // targets for this sample.
      controller.workout.update(controller, event.value);
      controller.targetPowerField.notifyListeners();
      controller.targetMpaField.notifyListeners();
      String activity_type;
      // With a workout loaded, status is "paused" when workout.active is true and "workout"
      // otherwise. Without one, it is "activity" if the application context reports an active
      // session, else "ready". That includes the cases where the context is gone or is of another
      // type.
      if (!controller.isWorkoutEmpty()) {
        activity_type = controller.workout.active.get() ? "paused" : "workout";
      } else {
        Context context = (Context)controller.context.get();
        Boolean sessionActive = Boolean.FALSE;
        if (context != null) {
          Context applicationContext = context.getApplicationContext();
          if (applicationContext instanceof XertApp) {
            sessionActive = ((XertApp) applicationContext).isSessionActive();
          }
        }
        activity_type = sessionActive.booleanValue() ? "activity" : "ready";
      }
      // The cache is filled only when a session is present and the stats-sharing parameter is
      // active; otherwise it keeps whatever it held.
      if (rideSession != null && ((BooleanParameter) ((EventBuilder) ((ModelHolder) controller.profile.models).statsSharing).parameter).isActive()) {
        AthleteProfile profile = controller.profile;
        double peakPower = profile.getPeakPower();
        PhysiologyDefaults physiologyDefaults = (PhysiologyDefaults) ((ModelHolder) profile.models).physiology;
        double thresholdPower = ((ScaledParameter) physiologyDefaults.thresholdPower).value;
        double highIntensityEnergy = ((ScaledParameter) physiologyDefaults.highIntensityEnergy).value;
        HashMap cache = controller.cache;
        // All puts and removes below happen while holding the cache's monitor, so code that locks
        // the same map sees one tick's values together.
        synchronized (cache) {
          HashMap<String, String> hashMap = controller.cache;
          hashMap.put("status", activity_type);
          // Times are in seconds. With sessionStartSec 5000 and a 1800000 ms workout, end_time is
          // 6800; integer division truncates the millisecond parts.
          hashMap.put("start_time", String.valueOf(controller.sessionStartSec));
          hashMap.put("end_time", String.valueOf(controller.sessionStartSec + controller.workout.duration / 1000L));
          hashMap.put("time", String.valueOf(controller.sessionStartSec + controller.workout.currentTime() / 1000L));
          hashMap.put("pwr", String.valueOf(rideSession.rideData.kalmanState.processNoise));
          hashMap.put("p3", String.valueOf(rideSession.rideData.kalmanState.measurementNoise));
          hashMap.put("p5", String.valueOf(rideSession.rideData.kalmanState.gain));
          hashMap.put("spd", String.valueOf(rideSession.rideData.getAccelerationRate()));
          hashMap.put("dist", String.valueOf(DistanceTracker.getInstance().distanceStore.value));
          hashMap.put("mpa", String.valueOf(Math.min(rideSession.rideData.kalmanState.estimate, peakPower)));
          // The interval number is 1-based, counted against int_tot.
          hashMap.put("int", String.valueOf(controller.workout.index + 1));
          hashMap.put("int_tot", String.valueOf(controller.workout.intervals.size()));
          ModelSession elapsedInterval = controller.workout.currentInterval;
          int intervalElapsed;
          if (elapsedInterval != null) {
            Accumulator accumulator = elapsedInterval.fastStats;
            // Milliseconds into the interval; 65400 becomes "65" after the division below.
            intervalElapsed = accumulator.getCount(System.currentTimeMillis());
          } else {
            intervalElapsed = 0;
          }
          hashMap.put("int_elapsed", String.valueOf(intervalElapsed / 1000L));
          ModelSession remainingInterval = controller.workout.currentInterval;
          int intervalRemaining;
          if (remainingInterval != null) {
            // Remaining ms is the model's duration in seconds times 1000, minus the elapsed ms.
            // For example, 120 s with 65400 ms elapsed gives 54600, sent as "54".
            double durationMs = remainingInterval.model.duration * 1000.0D;
            Accumulator accumulator = remainingInterval.fastStats;
            intervalRemaining = (int)(durationMs - accumulator.getCount(System.currentTimeMillis()));
          } else {
            intervalRemaining = 0;
          }
          hashMap.put("int_remain", String.valueOf(intervalRemaining / 1000L));
          ModelSession durationInterval = controller.workout.currentInterval;
          // Both interval durations round-trip through milliseconds to whole seconds, and each is
          // 0 when there is no such interval.
          hashMap.put("int_duration", String.valueOf((durationInterval != null ? (int)(durationInterval.model.duration * 1000.0D) : 0) / 1000L));
          ModelSession nextInterval = controller.workout.nextInterval;
          hashMap.put("int_duration_next", String.valueOf((nextInterval != null ? (int)(nextInterval.model.duration * 1000.0D) : 0) / 1000L));
          hashMap.put("xss", String.valueOf(rideSession.rideData.getElapsed()));
          hashMap.put("xlss", String.valueOf(rideSession.rideData.getXlss()));
          hashMap.put("xhss", String.valueOf(rideSession.rideData.getXhss()));
          hashMap.put("xpss", String.valueOf(rideSession.rideData.getXpss()));
          hashMap.put("xep", String.valueOf(rideSession.rideData.getRate()));
          hashMap.put("sfd", String.valueOf(rideSession.rideData.getSpeedMeasured()));
          hashMap.put("fd", String.valueOf(rideSession.rideData.getPowerAverage()));
          hashMap.put("tw", String.valueOf(rideSession.rideData.getEnergyStored()));
          hashMap.put("tws", String.valueOf(rideSession.rideData.getEnergyDrain()));
          hashMap.put("bt", String.valueOf(rideSession.rideData.isFinished()));
          hashMap.put("mmp30s", String.valueOf(rideSession.computePower(30.0D)));
          hashMap.put("mmp180s", String.valueOf(rideSession.computePower(180.0D)));
          // Worked example: tp 250 and hie 20000 give ltp "200.0".
          hashMap.put("ltp", String.valueOf(thresholdPower - highIntensityEnergy / 400.0D));
          ModelSession namedInterval = controller.workout.currentInterval;
          String setName;
          // Removing set_name when the interval is missing or unnamed keeps an earlier name from
          // being resent.
          if (namedInterval != null && (setName = namedInterval.name) != null) {
            hashMap.put("set_name", setName);
          } else {
            hashMap.remove("set_name");
          }
          hashMap.put("xds", String.valueOf(rideSession.rideData.getSpeedCap()));
          StatsUpdater.putCoefficients(hashMap, rideSession, thresholdPower, highIntensityEnergy);
          hashMap.put("pp", String.valueOf(peakPower));
          hashMap.put("tp", String.valueOf(thresholdPower));
          hashMap.put("hie", String.valueOf(highIntensityEnergy));
          hashMap.put("tgt", String.valueOf(controller.workout.currentTargetPower(controller)));
          // Scales the target against 1.2 times peak power into a band starting at 25. For
          // example, target 300 with pp 1000 gives 300/1200·75 + 25 = 43.75, and a target of zero
          // gives 25.
          hashMap.put("tgt_range", String.valueOf(controller.workout.currentTargetPower(controller) / (peakPower * 1.2D) * 75.0D + 25.0D));
          hashMap.put("tgt_next", String.valueOf(controller.workout.nextTargetPower(controller)));
          ModelSession modelSession = controller.workout.currentInterval;
          int j;
          // -1 marks no current interval; otherwise the value is the model's power at its target
          // work, rounded.
          if (modelSession == null) {
            j = -1;
          } else {
            PowerModel model = modelSession.model;
            j = (int)Math.round(model.powerAt(model.targetWork));
          }
          hashMap.put("tgt_mpa", String.valueOf(j));
          hashMap.put("cad_opt", String.valueOf(rideSession.cubeRootScale(controller.workout.currentTargetPower(controller))));
          hashMap.put("cad_opt_next", String.valueOf(rideSession.cubeRootScale(controller.workout.nextTargetPower(controller))));
          // Writes the smart, smart_next, grade and grade_next keys.
          putSegmentNames(hashMap);
          hashMap.put("lap_ap", String.valueOf(rideSession.lapData.getHeightGain()));
          hashMap.put("ap", String.valueOf(rideSession.rideData.getHeightGain()));
          hashMap.put("max_pwr", String.valueOf(rideSession.lapData.getDistanceTravelled()));
          hashMap.put("lap_avg_spd", String.valueOf(rideSession.lapData.getForceTotal()));
          hashMap.put("lap_avg_hr", String.valueOf(rideSession.lapData.getSpeedCurrent()));
          hashMap.put("avg_hr", String.valueOf(rideSession.rideData.getSpeedCurrent()));
          hashMap.put("lap_max_hr", String.valueOf(rideSession.lapData.getPowerTotal()));
          hashMap.put("max_hr", String.valueOf(rideSession.rideData.getPowerTotal()));
          hashMap.put("lap_avg_cad", String.valueOf(rideSession.lapData.getEnergyLoss()));
          hashMap.put("max_cad", String.valueOf(rideSession.rideData.getAltitudeRate()));
          hashMap.put("cad", String.valueOf(rideSession.rideData.getMass()));
          hashMap.put("hr", String.valueOf(rideSession.rideData.getPowerFiltered()));
          // Worked example: 300000 ms elapsed of 1200000 gives "0.25".
          hashMap.put("progress", String.valueOf(elapsed * 1.0D / controller.workout.duration));
          ModelSession rateInterval = controller.workout.currentInterval;
          // Rate defaults to 1.0 when there is no current interval.
          hashMap.put("rate", String.valueOf(rateInterval != null ? rateInterval.fastStats.rate : 1.0D));
          hashMap.put("elapsed", String.valueOf(elapsed));
          hashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
          hashMap.put("id", controller.workout.key);
          // Location is shared only with the head2headSharing feature on, a connected group ride
          // and the "Local" setting. Every other case removes lat and lon.
          if (PermissionHelper.isFeatureEnabled("head2headSharing") && GroupRide.isConnected()) {
            AppSettings appSettings = AppSettings.getInstance();
            String shareLocation = appSettings.getSettings().getString("shareLocation");
            // An empty setting counts as "None", and any value other than "Local" or "Squad" also
            // maps to None.
            if (shareLocation.length() == 0) {
              shareLocation = "None";
            }
            ShareMode shareMode = shareLocation.equals("Local") ? ShareMode.Local
                : shareLocation.equals("Squad") ? ShareMode.Squad : ShareMode.None;
            if (shareMode == ShareMode.Local) {
              Location location = AppStateHolder.getInstance().getLastLocation();
              // When Local is chosen but no location is known, any earlier lat and lon stay in the
              // map.
              if (location != null) {
                hashMap.put("lat", String.valueOf(location.getLatitude()));
                hashMap.put("lon", String.valueOf(location.getLongitude()));
              }
            } else {
              hashMap.remove("lat");
              hashMap.remove("lon");
            }
          } else {
            hashMap.remove("lat");
            hashMap.remove("lon");
          }
          // Uses lastTickMs, stamped at the start of this method, as now for the extrapolation.
          StatsUpdater.putSpeedAndDistance(hashMap, rideSession, controller.lastTickMs);
        }
      }
    }
  }

  private void target_3(WorkoutController workoutController) {
    // A null controller leaves the gauge unchanged. The target MPA is -1 when there is no current
    // interval.
    PowerGaugeCell cell = (PowerGaugeCell) this.owner;
    if (workoutController != null) {
      double tgt  = workoutController.computeTargetPower();
      cell.setTarget(tgt);
      ModelSession modelSession = workoutController.workout.currentInterval;
      int j = (modelSession == null) ? -1 : (int)Math.round(modelSession.model.powerAt(modelSession.model.targetWork));
      cell.setTargetMpa(j);
    }
  }

  private void target_4(WorkoutController controller) {
    // With an empty workout, the reference keeps its previous value.
    if (!controller.isWorkoutEmpty()) {
      Double d = controller.computeTargetPower();
      ((AtomicReference)this.owner).set(d);
    }
  }

    /**
     * Builds comma-joined segment labels for the current and next intervals. A SmoothingController
     * interval adds "duration" first. A model then adds "xssr" for an XssrModel, "slope" for mode
     * SLOPE, "power" for other valid models and an empty entry for invalid ones. Worked example: a
     * SmoothingController interval with a valid SLOPE model gives "duration,slope", plus a "grade"
     * when getSlopeLabel returns one.
     */
    public void putSegmentNames(HashMap<String, String> map) {
       ArrayList<String> arrayList = new ArrayList<>(), arrayList1 = new ArrayList<>();
       WorkoutController workoutController = (WorkoutController) this.owner;
       if (workoutController.workout.currentInterval instanceof SmoothingController)
          arrayList.add("duration");
       if (workoutController.workout.nextInterval instanceof SmoothingController)
          arrayList1.add("duration");
       ModelSession current = workoutController.workout.currentInterval;
       // hasModel guards the label logic, so str stays null when there is no model and no model
       // label is added.
       boolean hasModel = ModelLabels.hasModel(current);
       String str = null;
       if (hasModel) {

         PowerModel powerModel = current.model;
         if (!powerModel.isValid()) {
            str = "";
         } else if (powerModel instanceof XssrModel) {
            str = "XSSR";
         } else {
            str = "SMART";
            if (powerModel.modeName.equals("SLOPE"))
               str = "SLOPE";
         }
       }
       map.remove("grade");
       if (str != null) {
          if ("SMART".equalsIgnoreCase(str)) {
            arrayList.add("power");
          } else {
            arrayList.add(str.toLowerCase());
          }
          if (str.equalsIgnoreCase("slope")) {
            // "grade" is only ever put here; it is removed above, so segments without one send
            // none.
            String grade = WorkoutPlan.getSlopeLabel(workoutController.workout.currentInterval);
            if (grade != null) {
               map.put("grade", grade);
            }
          }
       }
       String nextStr = null;
       ModelSession next = workoutController.workout.nextInterval;
       if (ModelLabels.hasModel(next)) {
          PowerModel powerModel = next.model;
          if (!powerModel.isValid()) {
             nextStr = "";
          } else  if (powerModel instanceof XssrModel) {
             nextStr = "XSSR";
          } else {
            nextStr = "SMART";
            if (powerModel.modeName.equals("SLOPE"))
               nextStr = "SLOPE";
          }
       }
       // Cleared before each build so that a next segment without a slope grade sends none.
       map.remove("grade_next");
       if (nextStr != null) {
          if ("SMART".equalsIgnoreCase(nextStr)) {
            arrayList1.add("power");
          } else {
            arrayList1.add(nextStr.toLowerCase());
          }
          if (nextStr.equalsIgnoreCase("slope")) {
            String nextGrade = WorkoutPlan.getSlopeLabel(workoutController.workout.nextInterval);
            if (nextGrade != null) {
               map.put("grade_next", nextGrade);
            } else {
               map.remove("grade_next");
            }
          }
       }
       // Joins with commas and no spaces, so ["duration", "power"] becomes "duration,power". An
       // empty list removes the key so that a stale value is not resent.
       if (arrayList.size() > 0) {
          StringBuffer stringBuffer = new StringBuffer();
          for (int i = 0; i < arrayList.size(); i++) {
             stringBuffer.append(arrayList.get(i));
             if (i < arrayList.size() - 1) {
                stringBuffer.append(",");
             }
          }
          map.put("smart", stringBuffer.toString());
       } else {
          map.remove("smart");
       }
       if (arrayList1.size() > 0) {
          StringBuffer stringBuffer = new StringBuffer();
          for (int i = 0; i < arrayList1.size(); i++) {
             stringBuffer.append(arrayList1.get(i));
             if (i < arrayList1.size() - 1) {
                stringBuffer.append(",");
             }
          }
          map.put("smart_next", stringBuffer.toString());
       } else {
          map.remove("smart_next");
       }
    }

    /**
     * Kind 4 reaches the default branch of onEvent, which stores the target power in reference.
     */
    public StatsUpdater(EventStream stream, AtomicReference reference) {
       super(stream);
       this.kind = 4;
       this.owner = reference;
    }
}
