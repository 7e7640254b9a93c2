/*
 * Records five ride points, runs the export task on the test thread into a temporary file, and
 * reads that file back with the FIT SDK to check its file type, record values, developer field,
 * session totals, lap count and activity. The second test starts a ride through the home screen
 * instead and waits for its session buffer to finish flushing before exporting it. Both tests go
 * through decode. It checks the file's integrity and returns that file's messages of one message
 * number.
 */
package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.home.ui.MultiCallback;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.DeveloperField;
import com.garmin.fit.File;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgNum;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.Sport;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velvono.xertebc.XertApp;

import host.RecordedRide;
import host.Ride;

/** A recorded ride's points, exported as the upload pass exports them, read back with the FIT SDK. */
@RunWith(RobolectricTestRunner.class)
public class SessionExportTest {

    /**
     * The integrity check reads the whole stream, so a second stream is opened for the real read.
     * Messages come back in file order. An empty list means none of that number, and a later
     * get(0) then throws.
     */
    private static List<Mesg> decode(java.io.File fit, int num) throws Exception {
        List<Mesg> mesgs = new ArrayList<>();
        try (InputStream in = new FileInputStream(fit)) {
            assertTrue(new Decode().checkFileIntegrity(in));
        }
        try (InputStream in = new FileInputStream(fit)) {
            new Decode().read(in, mesg -> {
                if (mesg.getNum() == num) {
                    mesgs.add(mesg);
                }
            });
        }
        return mesgs;
    }

    @Test
    public void aRideIsWrittenAsAFitActivity() throws Exception {
        // The next whole second, so the session point the buffer stamps now comes first.
        long start = (System.currentTimeMillis() / 1000 + 1) * 1000;
        // The ride's key, start + "FIT", is the same string passed to the export task below.
        RecordedRide.record(start + "FIT", start, 5);
        java.io.File fit = java.io.File.createTempFile("ride", ".fit");
        AtomicReference<Object> result = new AtomicReference<>();
        // run() is called directly rather than on an executor, so the file is complete before any
        // assertion. The callback stores its result in the reference.
        new SessionExportTask(start + "FIT", fit, start, System.nanoTime(), new MultiCallback(28, result)).run();
        // On success the callback's result is the output file itself.
        assertEquals(fit, result.get());

        assertEquals(File.ACTIVITY, new FileIdMesg(decode(fit, MesgNum.FILE_ID).get(0)).getType());
        List<Mesg> records = decode(fit, MesgNum.RECORD);
        assertEquals(5, records.size());
        RecordMesg third = new RecordMesg(records.get(2));
        // Points are one second apart, so the third (index 2) is at start + 2000. FIT timestamps
        // are whole seconds, which is why start is rounded up to a whole second.
        assertEquals(new DateTime(new Date(start + 2000)).getTimestamp(), third.getTimestamp().getTimestamp());
        assertEquals(220, (int) third.getPower());
        assertEquals(122, (short) third.getHeartRate());
        assertEquals(90, (short) third.getCadence());
        assertEquals(10f, third.getSpeed(), 0.01f);
        assertEquals(20f, third.getDistance(), 0.01f);
        // FIT positions are semicircles: degrees = semicircles × 180 / 2^31, so 90° is stored as
        // 2^30.
        assertEquals(45.5002, third.getPositionLat() * 180.0 / Math.pow(2, 31), 1e-6);
        assertEquals(-73.6, third.getPositionLong() * 180.0 / Math.pow(2, 31), 1e-6);
        // The 0.2 tolerance matches FIT's altitude resolution of a fifth of a metre.
        assertEquals(102f, third.getAltitude(), 0.2f);
        // The record carries one developer field, read here as a double.
        DeveloperField mpa = third.getDeveloperFields().iterator().next();
        assertEquals("MPA", mpa.getName());
        assertEquals(500.0, mpa.getDoubleValue(), 0.01);

        SessionMesg session = new SessionMesg(decode(fit, MesgNum.SESSION).get(0));
        assertEquals(Sport.CYCLING, session.getSport());
        // With 10 m/s and one-second spacing, distance grows by 10 per point: 20 at the third, 40
        // at the fifth, which is the session total.
        assertEquals(40f, session.getTotalDistance(), 0.01f);
        assertEquals(220, (int) session.getAvgPower());
        assertEquals(240, (int) session.getMaxPower());
        // Exactly one lap and one session are written for the ride.
        assertEquals(1, decode(fit, MesgNum.LAP).size());
        assertEquals(1, (int) new ActivityMesg(decode(fit, MesgNum.ACTIVITY).get(0)).getNumSessions());
    }

    @Test
    public void aRideStartedOnTheRideTabIsACyclingActivity() throws Exception {
        Ride ride = Ride.home();
        ride.start();
        ride.sensors();
        ride.pedal(3, 200);
        // The ride's session buffer is taken from the app singleton.
        SessionBuffer session = XertApp.getInstance().currentSession;
        // The flush runs in the background. The loop polls its flag every 10 ms until it clears,
        // so the export below reads every point.
        session.flush();
        while (session.flushing.get()) {
            Thread.sleep(10);
        }
        java.io.File fit = java.io.File.createTempFile("ride", ".fit");
        // The export is keyed by the session's configured name and its id. The callback's result
        // is not checked here.
        new SessionExportTask(session.config.name, fit, session.sessionId, System.nanoTime(), new MultiCallback(28, new AtomicReference<>())).run();
        // The app names the ride "... Ride", the sport the file gives.
        assertEquals(Sport.CYCLING, new SessionMesg(decode(fit, MesgNum.SESSION).get(0)).getSport());
    }
}
