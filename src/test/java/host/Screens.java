package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.ui.WeatherFragment;
import app.session.SessionManager;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Opening the app's screens as a user reaches them, waiting on them, and drawing them. */
public final class Screens {
    private Screens() {
    }

    /** Signs the data file's account in, makes the ride an outdoor one and shows home's Ride tab. */
    public static HomeScreenActivity rideTab() throws Exception {
        Intent intent = LocalServer.signIn(LocalServer.USER, LocalServer.PASSWORD);
        SessionManager.getInstance().getCurrentSession().setVenue("outdoor");
        HomeScreenActivity home = (HomeScreenActivity) StartScreen.start(intent);
        home.findViewById(R.id.navigation_ride).performClick();
        await(() -> true, 1);
        return home;
    }

    /** The device's last known GPS fix, with the location permission granted. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Opens the weather screen from the Ride tab's Weather row, once it shows its weather. */
    public static WeatherFragment weather(HomeScreenActivity home) throws Exception {
        row(home, "Weather").findViewById(R.id.home_screen_button).performClick();
        WeatherFragment weather = (WeatherFragment) home.getTopFragment();
        if (!await(() -> weather.weatherText.getText().length() > 0, 10)) {
            throw new AssertionError("no weather shown");
        }
        return weather;
    }

    /** The Ride tab's row with that title. */
    public static View row(HomeScreenActivity home, String title) {
        ViewGroup rows = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.text_view);
            if (text != null && text.getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Runs the main looper in steps of 100 ms of its clock (with real time between them for the
     * network) until done holds, for at most the given seconds; true when it held.
     */
    public static boolean await(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Draws the screen as StartScreen does, to target/NAME.png (under NATIVE graphics). */
    public static File png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
