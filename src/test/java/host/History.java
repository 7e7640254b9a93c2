package host;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sync2.AuthClient;
import app.tracking.ActivityTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The ride history as a test builds it: rides the web service serves, rides saved on the device. */
public final class History {

    private History() {
    }

    /**
     * Serves the signed-in rider "Ride 5 days ago" (42.5 km, 640 m, 1:02:05) and "Ride 200 days
     * ago", as the web service lists uploaded rides.
     */
    public static void serve(StandIn server) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<JSONObject> rides = server.service.rides.computeIfAbsent("u-77", user -> new ArrayList<>());
        for (int days : new int[]{5, 200}) {
            long date = System.currentTimeMillis() / 1000 - days * 86400L;
            rides.add(new JSONObject().put("path", "ride-" + days).put("name", "Ride " + days + " days ago")
                    .put("date", date).put("duration", 3725).put("distance", 42.5).put("total_elevation_gain", 640)
                    .put("start_date", new JSONObject().put("timezone", "UTC").put("date", format.format(date * 1000))));
        }
    }

    /** Records a ride of the given seconds, ending now, and saves it; returns its start. */
    public static long save(String name, int seconds) throws Exception {
        long start = System.currentTimeMillis() / 1000 * 1000 - seconds * 1000L;
        RecordedRide.record(start + "FIT", start, seconds);
        RecordedRide.save(start + "FIT", start, name);
        return start;
    }

    /** Runs the upload pass a save starts, against the server at url, until its answers are in. */
    public static void uploadPass(String url) throws Exception {
        LocalServer.serverPath(url);
        ActivityTracker.getInstance().schedule(RuntimeEnvironment.getApplication());
        settle();
    }

    /** Waits until the running upload pass has its answers in. */
    public static void settle() throws Exception {
        Thread.sleep(500);
        for (int i = 0; i < 100 && AuthClient.httpClient.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        Screen.idle();
    }

    /** Pulls the list down, as a finger would, and lets it load. */
    public static void pull(View list) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        int[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + 50 * i, actions[i], x, ys[i], 0);
            ((View) list.getParent()).dispatchTouchEvent(event);
            event.recycle();
        }
        Screen.idle();
        Screen.idle();
    }

    /** The texts shown in the list row that shows text, in order. */
    public static List<String> row(Activity activity, String text) {
        View view = Screen.withText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
