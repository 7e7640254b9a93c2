package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fitness.ui.MetricCell2;
import app.fragment.callbacks.ResponseHandler;
import app.sensors2.AntDeviceManager;
import app.sensors2.ConnectRequest;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import route.tracking.AppSettings;

/**
 * A ride as the app joins it: a signed-in rider on the home screen with the service it starts,
 * sensors played through the ANT+ stand-in, and the screens it opens, started in turn.
 */
public final class Ride {
    public StandIn server;
    public HomeScreenActivity home;
    public MainService service;
    /** The sensors' page count and the power meter's accumulated power so far. */
    private int page;
    private int accumulated;
    /** The wheel's turns and the metres north, which stand still at 0 W. */
    private int turns;
    private int metres;
    /** The GPS fixes played so far and the time of the first. */
    private int fixes;
    private long firstFix;

    /** Signs in and brings up the home screen and the service it starts, on the ride tab. */
    public static Ride home() throws Exception {
        Ride ride = new Ride();
        ride.server = LocalServer.start();
        // The rider rides outdoors (the venue the activity options keep).
        AppSettings.getInstance().replaceSettings(
                settings -> ((ResponseHandler) settings).putString("outdoor", "activityLocation"), null);
        ride.home = (HomeScreenActivity) SignIn.home();
        ride.service = SignIn.service();
        settle(1);
        // The ride tab, as the bottom navigation opens it.
        ride.home.showFragmentForTab(R.id.navigation_ride);
        settle(1);
        return ride;
    }

    /** Presses Start on the ride tab and returns the recording screen it opens. */
    public Activity start() throws Exception {
        home.rideFragment.infoFragment.leftButton.performClick();
        settle(4);
        return next(home);
    }

    /** Leaves the recording screen and presses Stop on the ride tab; returns the save screen it opens. */
    public Activity stop(Activity screen) throws Exception {
        screen.finish();
        home.rideFragment.infoFragment.rightButton.performClick();
        settle(1);
        return next(home);
    }

    /** Starts the activity that from has started, if any. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1);
        return activity;
    }

    /** A power meter (with cadence), a heart-rate strap and a speed sensor, found and connected. */
    public void sensors() throws Exception {
        connect(4321, 11, power(0, 0, 0, 0));
        connect(777, 120, heart(0, 0, 0));
        connect(555, 123, speed(0, 0));
    }

    /**
     * Plays seconds of riding, a quarter of a real second each (the ride's clock is the wall
     * clock): one page of each sensor at watts, 140 bpm, 90 rpm and 6 wheel turns (45.1 km/h), and
     * a GPS fix 11 m further north at that speed, a second after the last; at 0 W the bike stands
     * still.
     */
    public void pedal(int seconds, int watts) throws Exception {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        for (int i = 0; i < seconds; i++) {
            page++;
            accumulated += watts;
            AntPluginPcc.receive(4321, 11, power(page, 90, accumulated, watts));
            AntPluginPcc.receive(777, 120, heart(page * 256, page, 140));
            if (watts > 0) {
                turns += 6;
                metres += 11;
            }
            AntPluginPcc.receive(555, 123, speed(page * 1024, turns));
            Location fix = new Location("gps");
            fix.setLatitude(45.0 + metres * 0.0001 / 11);
            fix.setLongitude(-75.0);
            fix.setAccuracy(3f);
            fix.setSpeed(watts > 0 ? 12.5f : 0f);
            // Stamped one second apart, as a device does (Robolectric drops a fix that comes
            // sooner after the last than the app's one-second request).
            if (fixes == 0) {
                firstFix = System.currentTimeMillis();
            }
            fix.setTime(firstFix + fixes * 1000L);
            fix.setElapsedRealtimeNanos(fixes++ * 1_000_000_000L);
            Shadows.shadowOf(gps).simulateLocation(fix);
            drain();
            Thread.sleep(200);
            settle(0.25);
        }
    }

    /** A power-only page: event count, cadence, accumulated power, power. */
    static byte[] power(int count, int cadence, int accumulated, int watts) {
        return new byte[] {0x10, (byte) count, (byte) 0xFF, (byte) cadence,
                (byte) accumulated, (byte) (accumulated >> 8), (byte) watts, (byte) (watts >> 8)};
    }

    /** A heart-rate page: beat time (1/1024 s), beat count, heart rate. */
    static byte[] heart(int time, int count, int bpm) {
        return new byte[] {0x00, -1, -1, -1, (byte) time, (byte) (time >> 8), (byte) count, (byte) bpm};
    }

    /** A speed page: wheel event time (1/1024 s) and revolution count. */
    static byte[] speed(int time, int revolutions) {
        return new byte[] {0x00, -1, -1, -1, (byte) time, (byte) (time >> 8), (byte) revolutions, (byte) (revolutions >> 8)};
    }

    /** A sensor found by the ANT+ scan and connected, as the sensors screen does. */
    private void connect(int number, int type, byte[] page) throws Exception {
        AntDeviceManager ant = service.antDeviceManager;
        ant.searchActive.set(true);
        ant.startSearch(service);
        AntPluginPcc.receive(number, type, page);
        drain();
        ant.connect(service, (ConnectRequest) ant.getMDevices().get("" + number + type));
        drain();
        AntPluginPcc.receive(number, type, page);
        drain();
    }

    /** Runs what waits on AsyncTask's serial executor and on the main thread. */
    public static void drain() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(5, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper's clock run on, in quarter seconds. */
    public static void settle(double seconds) throws Exception {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    /** The view under activity whose text (or a text inside it) reads text, upper-cased. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text.toUpperCase());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().toUpperCase())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid cell named name (its title), as a rider taps it. */
    public static View cell(Activity activity, String name) {
        View title = find(activity, name);
        while (!(title instanceof MetricCell2)) {
            title = (View) title.getParent();
        }
        return title;
    }

    /** The value a grid cell named name shows. */
    public static String value(Activity activity, String name) {
        return ((MetricCell2) cell(activity, name)).valueText.getText().toString();
    }

    /** Draws the activity's window to target/NAME.png and returns the texts it shows. */
    public static List<String> draw(Activity activity, String name) throws Exception {
        return draw(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's root view (an activity's or a dialog's) to target/NAME.png. */
    public static List<String> draw(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
