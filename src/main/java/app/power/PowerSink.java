/*
 * Routes each sensor event into the ride session according to the kind fixed at construction.
 * Kinds 0, 1 and 2 store heart rate, cadence or speed as the current value of the matching session
 * series, where RideListener reads them when it advances the ride models. Any other kind treats
 * the event as cadence data and emits a chart point that pairs that cadence with a scaled target
 * power.
 */
package app.power;

import series.MetricSeries;
import app.sensors2.CadenceData;
import app.sensors2.HeartRateSample;
import app.sensors2.SpeedDataPoint;
import head2head.SampleSink;
import app.trainer.WorkoutController;

/** Feeds incoming sensor samples into the ride session; {@code kind} selects the stream handled. */
public final class PowerSink implements SampleSink, app.util2.Listener {
    public final int kind;
    public final RideSession session;

    public PowerSink(RideSession rideSession, int kind) {
        this.kind = kind;
        this.session = rideSession;
    }

    @Override
    public final void onEvent(Object obj) {
        // Each branch casts the event to the type its kind expects, so a sink registered for the
        // wrong stream throws ClassCastException.
        switch (this.kind) {
            case 0:
                HeartRateSample heartRateSample = (HeartRateSample) obj;
                RideSession rideSession = this.session;
                double dValue = heartRateSample.getValue();
                rideSession.heartSeries.value = dValue;
                break;
            case 1:
                CadenceData cadenceData = (CadenceData) obj;
                RideSession rideSession2 = this.session;
                double d = cadenceData.cadence;
                MetricSeries metricSeries = rideSession2.cadenceSeries;
                metricSeries.value = d;
                break;
            case 2:
                SpeedDataPoint speedDataPoint = (SpeedDataPoint) obj;
                RideSession rideSession3 = this.session;
                double dValue2 = speedDataPoint.getValue();
                rideSession3.speedSeries.value = dValue2;
                break;
            default:
                CadenceData cadenceData2 = (CadenceData) obj;
                RideSession rideSession4 = this.session;
                double d2 = cadenceData2.cadence;
                WorkoutController workoutController = rideSession4.workoutController;
                // With an empty workout the chart target falls back to the rider's latest power,
                // which RideSample.advance keeps in kalmanState.processNoise.
                // Otherwise it uses the controller's computed target power.
                double dComputeTargetPower = workoutController.isWorkoutEmpty() ? rideSession4.rideData.kalmanState.processNoise : workoutController.computeTargetPower();
                // The chosen target goes through the session's cubeRootScale and is emitted on the
                // shared PowerChartPoint.updates stream, with cadence as the first value.
                PowerChartPoint.updates.emit(new PowerChartPoint(d2, rideSession4.cubeRootScale(dComputeTargetPower)));
                break;
        }
    }
}
