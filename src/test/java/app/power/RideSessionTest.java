package app.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import io.realm.Q_2;

import user.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RideSessionTest {

    /** Feeds one power sample a second after t0 into the session, as SampleProcessor does. */
    private static long ride(RideSession session, long t0, int seconds, double power) {
        Q_2 realm = Q_2.N(session.tempRealm);
        realm.b();
        for (int s = 1; s <= seconds; s++) {
            session.rideListener.addSample(realm, t0 + s * 1000L, power);
        }
        realm.q();
        realm.close();
        return t0 + seconds * 1000L;
    }

    @Test
    public void effortAboveThresholdDrainsMpaAndEasyRidingRestoresIt() throws Exception {
        // A signed-in user with no targets; the service builds and starts the ride session with
        // the default 250 W threshold, 20 kJ W' and 1000 W peak.
        UserSession.getInstance().userJson = new JSONObject();
        // The session manager outlives a test's application; a fresh one holds no receiver of it.
        app.ui2.SessionManager.instance = null;
        // The ride tab holds the service while it shows.
        XertApp.addForegroundTag(RuntimeEnvironment.getApplication(), "RideFragment");
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class);
        controller.create();
        MainService service = controller.get();
        RideSession session = (RideSession) service.dispatcher.target;
        assertNotNull(session.tempRealm);
        assertEquals(1000.0, session.mpaMetric.getValue(), 0.0);

        // The service's own first sample goes through its pipeline (a batch each third of a
        // second); the samples here are dated from a minute on, after it.
        Thread.sleep(700);
        long t = ride(session, System.currentTimeMillis() + 60_000L, 150, 150.0);
        assertEquals(1000.0, session.mpaMetric.getValue(), 1e-6);
        assertEquals(0.0, session.rideData.wexp, 1e-9);
        assertEquals("READY1", session.buckets.stateName);

        // 100 s at 400 W spend about 150 J a second of W' and pull MPA down to about 580 W.
        t = ride(session, t, 100, 400.0);
        double wexp = session.rideData.wexp;
        double tired = session.mpaMetric.getValue();
        assertEquals(14900.0, wexp, 100.0);
        assertEquals(1000.0 - 750.0 * Math.pow(wexp / 20000.0, 2), tired, 1e-6);
        assertEquals(20000.0 - wexp, session.buckets.output31, 1e-6);
        assertEquals(0.0, session.buckets.output30, 0.0);
        assertEquals("INTERVAL", session.buckets.stateName);
        double xss = session.xssMetric.maxValue;
        assertTrue("XSS " + xss, xss > 0.0);

        // Ten easy minutes bring W' back, MPA up and the ready state; XSS never falls.
        ride(session, t, 600, 150.0);
        assertTrue(session.rideData.wexp < wexp / 10.0);
        assertTrue(session.mpaMetric.getValue() > 990.0);
        assertTrue(session.xssMetric.maxValue > xss);
        assertTrue(session.buckets.stateName, session.buckets.stateName.startsWith("READY"));
        // The relative power cell averages the last 60 s (no grade sensors: the raw power); the
        // running service's own one-second tick may have slipped a sample of its own in.
        assertEquals(150, Integer.parseInt(session.relativePowerMetric.getDisplay()), 3);
    }
}
