package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sensors2.AntDeviceManager;
import app.sensors2.ConnectRequest;
import app.sensors2.FitnessTrainerSensor;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The way to the workouts as a rider on their own takes it: signed in, on the ride tab with the
 * service the home screen starts (host.Ride), the ride tab's "Set up" row opens the workout list.
 */
public final class WorkoutScreens {

    private WorkoutScreens() {
    }

    /**
     * The home screen on the ride tab, with the service it starts, for a rider on their own: the
     * data file's rider is taken out of the group sessions before signing in.
     */
    public static HomeScreenActivity home() throws Exception {
        JSONArray sessions = LocalServer.start().service.sessions;
        for (int i = 0; i < sessions.length(); i++) {
            JSONArray members = sessions.getJSONObject(i).getJSONArray("members");
            for (int m = members.length() - 1; m >= 0; m--) {
                if ("u-77".equals(members.getJSONObject(m).getString("id"))) {
                    members.remove(m);
                }
            }
        }
        HomeScreenActivity home = (HomeScreenActivity) SignIn.open();
        SignIn.service();
        // The device plays the app's sounds (the interval beeps).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Ride.settle(1);
        home.showFragmentForTab(R.id.navigation_ride);
        Ride.settle(1);
        return home;
    }

    /** The ride tab's "Set up" row opens the workout list, shown once it has loaded. */
    public static Activity workoutList(HomeScreenActivity home) throws Exception {
        Screen.tap(home, "Set up ride");
        Activity list = Screen.next(home);
        idle(2000);
        return list;
    }

    /**
     * An ANT+ FE-C trainer in range: found by the service's ANT+ search, connected and heard
     * from. Returns its plugin client, which keeps the pages the app sends it.
     */
    public static AntPlusFitnessEquipmentPcc trainer() throws Exception {
        MainService service = MainService.getService();
        AntDeviceManager ant = service.antDeviceManager;
        ant.searchActive.set(true);
        ant.startSearch(service);
        // The general FE page of a trainer (equipment type 25).
        byte[] general = {0x10, 25, 0, 0, 0, 0, 0, 0x30};
        AntPluginPcc.receive(555, 17, general);
        ConnectRequest request = (ConnectRequest) ant.getMDevices().get("55517");
        ant.connect(service, request);
        idle(500);
        AntPluginPcc.receive(555, 17, general);
        idle(500);
        return ((FitnessTrainerSensor) request.components.get(0)).fitnessPcc;
    }

    /** Runs the main looper for about ms of real time, so network answers and ticks arrive. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts shown in view and below it, one per line. */
    public static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return shown.toString();
    }

    /** Draws the activity's screen to target/name.png (under @GraphicsMode(NATIVE)). */
    public static void png(Activity shown, String name) throws Exception {
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
