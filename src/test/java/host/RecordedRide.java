package host;

import android.location.Location;

import app.ride.data.NamedTimestamp;
import app.sensors2.AdjustedElevationValue;
import app.sensors2.AdjustedLocationPacket;
import app.sensors2.BaseSample;
import app.sensors2.CadenceData;
import app.sensors2.DistanceSample;
import app.sensors2.ElevationGainValue;
import app.sensors2.FloatFieldSample;
import app.sensors2.HeartRateValue;
import app.sensors2.PowerDataPoint;
import app.sensors2.SpeedDataPoint;
import app.sync2.FitFieldType;
import app.sync2.SessionBuffer;

import io.realm.Realm;

import com.velvono.xertebc.Model.RealmActivity;

/**
 * A ride's samples stored as the recording stores them: through the ride's SessionBuffer into the
 * realm named by its tag. Second i has power 200 + 10 i W, heart rate 120 + i, cadence 90, 36 km/h,
 * 10 i m, latitude 45.5 + 0.0001 i, longitude -73.6, altitude 100 + i m (as much climbed) and
 * MPA 500 W. save stores the ride's record as the save leaves it, finished, for the upload pass.
 */
public final class RecordedRide {

    private RecordedRide() {
    }

    public static void record(String tag, long start, int seconds) throws InterruptedException {
        SessionBuffer buffer = new SessionBuffer(start, new NamedTimestamp(start, tag));
        buffer.recordSport("Ride");
        for (int i = 0; i < seconds; i++) {
            Location where = new Location("gps");
            where.setLatitude(45.5 + 0.0001 * i);
            where.setLongitude(-73.6);
            AdjustedLocationPacket position = new AdjustedLocationPacket();
            position.location = where;
            DistanceSample distance = new DistanceSample();
            distance.distance = 0.01 * i;
            SpeedDataPoint speed = new SpeedDataPoint();
            speed.speed = 36;
            ElevationGainValue gain = new ElevationGainValue();
            gain.elevationGain = i;
            BaseSample[] samples = {new PowerDataPoint(200 + 10 * i, 0), new HeartRateValue(120 + i), new CadenceData(90),
                    speed, distance, position, new AdjustedElevationValue(100 + i), gain, new FloatFieldSample(FitFieldType.MPA, 500)};
            for (BaseSample sample : samples) {
                sample.timestamp = start + 1000L * i + 300;
                buffer.onSample(sample);
            }
        }
        buffer.flush();
        while (buffer.flushing.get()) {
            Thread.sleep(10);
        }
    }

    public static void save(String tag, long start, String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmActivity ride = realm.createObject(RealmActivity.class);
        ride.activity_tag = tag;
        ride.name = name;
        ride.startTime = start;
        ride.finalized = true;
        ride.autoPause = true;
        realm.commitTransaction();
        realm.close();
    }
}
