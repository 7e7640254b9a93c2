/*
 * Smooths GPS positions with a Kalman filter working in degrees relative to a fixed origin. For
 * each fix, filter converts metre distances into degree offsets along the fix's bearing to set the
 * measurement and process noise. It builds a four-element vector of relative position and
 * predicted displacement, then runs predict with the displacement and correct with the position.
 * The estimate is written back into the same Location. The origin and kalman fields must be set
 * before the first call, as GpsLocationSource does.
 */
package app.sensors2;

import android.location.Location;
import android.os.Build;

import java.util.Arrays;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.GeodesicLine;
import net.sf.geographiclib.GeodesicMask;

import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.filter.KalmanFilter;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.NonPositiveDefiniteMatrixException;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.RealVectorFormat;
import org.apache.commons.math3.linear.SingularMatrixException;

import accuracy.AccuracyEstimator;
import compat.LegacyAccuracyEstimator;

public final class KalmanLocationFilter {
    /**
     * Reference point; state and measurements are degree offsets from it.
     */
    public Location origin;
    /**
     * Squared degree distances, recomputed on every filter call before predict and correct.
     */
    public double accuracyVariance;
    public double speedVariance;
    /**
     * Seconds since the previous fix; 1 s for the first.
     */
    public double timeStep;
    public KalmanFilter kalman;
    public Location lastLocation;


    /**
     * Converts a distance in metres to degrees: it projects the distance along the fix's bearing
     * on the WGS84 ellipsoid and returns the straight-line size of the latitude and longitude
     * change. For example, 10 m due north gives about 0.00009 degrees.
     */
    public static double estimateDistance(Location location, double distance) {
        // Distance between the start point and the point projected along the bearing
        GeodesicLine point = new GeodesicLine(Geodesic.WGS84, location.getLatitude(), location.getLongitude(), location.getBearing());
        GeodesicData estimatePoint = point.Position(false, distance, GeodesicMask.STANDARD);

        double latDiff = estimatePoint.lat2 - estimatePoint.lat1;
        double lonDiff = estimatePoint.lon2 - estimatePoint.lon1;
        return Math.sqrt(latDiff * latDiff + lonDiff * lonDiff);

    }

    public final void filter(Location location, double speedAccuracy) {
        KalmanFilter kalman = this.kalman;

        // 1. Calculate measurement noise (accuracy variance)
        double accuracyInMeters = estimateDistance(location, location.getAccuracy());
        accuracyVariance = accuracyInMeters * accuracyInMeters;

        // 2. Calculate time delta using previous location
        new Location(location);
        Location prevLocation = lastLocation;
        // Fix times are in milliseconds, so a 2500 ms gap gives a timeStep of 2.5 s; the first fix
        // assumes 1 s.
        long dtMilliseconds = prevLocation != null ? location.getTime() - prevLocation.getTime() : 1000;
        timeStep = dtMilliseconds * 0.001;

        RealVector measurementVector;


        // With a bearing, the displacement is predicted over the real time step. Without one, the
        // prediction has zero length and the fix's speed is added to the noise instead.
        if (location.hasBearing()) {
            measurementVector = buildMeasurement(location, timeStep);

            // Adjust displacement error based on time difference
            if (timeStep > 5) {
                speedVariance = estimateDistance(location, timeStep * timeStep);
            } else {
                // Lazily create the platform-specific estimator
                if (AccuracyEstimator.instance == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AccuracyEstimator.instance = new AccuracyEstimator(8);
                    } else {
                        AccuracyEstimator.instance = new LegacyAccuracyEstimator(8);
                    }
                }
                // The speed error is the estimate plus the caller's extra, floored at 0.1, then
                // scaled by the gap with at least 1 s. An estimate of 0.5 with no extra over a 0.5
                // s gap gives 1 × 0.5 = 0.5 m.
                double speedAccuracyFromBearing = Math.max(0.1, AccuracyEstimator.instance.estimate(location) + speedAccuracy);
                speedVariance = estimateDistance(location, Math.max(1, timeStep) * speedAccuracyFromBearing);
            }
            speedVariance *= speedVariance; // Square to get variance
        } else {

            measurementVector = buildMeasurement(location, 0);

            // Adjust displacement error based on time difference
            if (timeStep > 5) {
                speedVariance = estimateDistance(location, 15 * timeStep * timeStep);
            } else {
                // Lazily create the platform-specific estimator
                if (AccuracyEstimator.instance == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AccuracyEstimator.instance = new AccuracyEstimator(8);
                    } else {
                        AccuracyEstimator.instance = new LegacyAccuracyEstimator(8);
                    }
                }
                // The reported speed is also added here, so faster movement without a bearing
                // widens the noise.
                double speedAccuracyFromOrigin = Math.max(0.1, AccuracyEstimator.instance.estimate(location) + (speedAccuracy + location.getSpeed()));
                speedVariance = estimateDistance(location, Math.max(1, timeStep) * speedAccuracyFromOrigin);
            }
            speedVariance *= speedVariance; // Square to get variance
        }


        // Get the sub vector of only the displacement for prediction
        RealVector displacementPartOfMeasurement = measurementVector.getSubVector(2, 2);

        // Store current location before update
        prevLocation = new Location(location);
        // The copy keeps the raw coordinates, since location itself is overwritten with the
        // estimate below.
        lastLocation = prevLocation;
        try {
            kalman.predict(displacementPartOfMeasurement);  // Pass the displacement part to predict
            kalman.correct(measurementVector.getSubVector(0, 2));  // Pass position measurement relative to origin
        } catch (DimensionMismatchException |
                 SingularMatrixException |
                 NonPositiveDefiniteMatrixException e) {
            // If predict or correct throws one of these, the estimate held at that point is still
            // written back below.
            RealVectorFormat formatter = RealVectorFormat.getInstance();
            String formattedMatrix = formatter.format(measurementVector.getSubVector(0, 2));


        }


        double[] filteredState = kalman.getStateEstimation();

        // The caller's Location becomes origin plus the estimated offset.
        location.setLatitude(origin.getLatitude() + filteredState[0]);
        location.setLongitude(origin.getLongitude() + filteredState[1]);


        String stateArrayString = Arrays.toString(filteredState);

    }

    /**
     * Builds [latRel, lonRel, dlat, dlon]: the position relative to origin, and the degree change
     * from moving speed × speedAdjustment metres along the bearing. At 5 m/s for 2 s heading east
     * the step is 10 m east, so dlat is near 0. A speedAdjustment of zero gives a zero
     * displacement.
     */
    public final ArrayRealVector buildMeasurement(Location location, double speedAdjustment) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double speed = location.getSpeed();
        double heading = location.getBearing();

        // Calculate displacement
        double displacement = speed * speedAdjustment;
        GeodesicLine point = new GeodesicLine(Geodesic.WGS84, lat, lon, heading);
        GeodesicData prediction = point.Position(false, displacement, GeodesicMask.STANDARD);
        double dlat = prediction.lat2 - lat;
        double dlon = prediction.lon2 - lon;

        // Create a new measurement vector with updated values
        double latRelative = lat - origin.getLatitude();  // Calculate latitude relative to origin
        double lonRelative = lon - origin.getLongitude();  // Calculate longitude relative to origin

        return new ArrayRealVector(new double[]{latRelative, lonRelative, dlat, dlon});
    }


}
