/*
 * Opens the home, recording, sensor, weather and metric-configuration screens under Robolectric
 * and checks that their views exist, carry the expected labels and have a laid-out size. Each
 * screen is built through the helper that runs the full activity setup and then idles the main
 * looper, so posted work has run before any assertion. A depth-first view search finds the first
 * view of a given class, such as a metric cell or a number picker, inside a layout. The sensor and
 * metric tests first put state into singletons (the device manager's power group, the running ride
 * service) before opening the screen that reads it.
 */
package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.lifecycle.WindowDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.fitness.ui.MetricCell2;
import app.sensors.DeviceManager;
import app.sensors2.DeviceRecord;
import app.session.SessionManager;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.widgets.WeatherActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.sensors.SensorsActivity;

import host.Screen;
import host.StartScreen;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import user.UserSession;

/** The main screens inflate their layouts with the views their code looks up, labelled. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {

    @Before
    public void signedIn() throws Exception {
        // Signed-in user JSON set before every test, so each screen opens as a signed-in rider.
        UserSession.getInstance().setUserJson(new JSONObject("{\"success\":true,\"user_id\":\"u1\",\"username\":\"rider\"}"));
    }

    /**
     * The intent gets its component set to the requested class, so callers pass only extras and
     * flags. Setup takes the activity through create, start and resume to visible, and the idle
     * afterwards runs whatever those steps posted.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test on a layout that
     * lacks the labelled view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pre-order search that checks the root itself first and returns the first match, or null when
     * no view of that type is in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition lets plain views skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeScreenTabsAndRideList() throws Exception {
        // The venue is set before the home screen is built, so the ride tab rows are created for
        // an outdoor session.
        SessionManager.getInstance().getCurrentSession().setVenue("outdoor");
        // As the ride screen opens it: the tabs show at once, with no loading overlay.
        HomeScreenActivity home = open(HomeScreenActivity.class, new Intent().putExtra("context", "inRideOptions"));
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
        assertEquals("Home", text(home.bottomNavigation, R.id.navigation_recents));
        assertEquals("Ride", text(home.bottomNavigation, R.id.navigation_ride));
        assertEquals("Settings", text(home.bottomNavigation, R.id.navigation_settings));

        home.findViewById(R.id.navigation_ride).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.rideFragment, home.currentFragment);
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // Five rows are created, but only the first four are checked by label.
        assertEquals(5, rows.getChildCount());
        assertEquals("Activity", text(rows.getChildAt(0), R.id.group_session_detail_primary_textview));
        assertEquals("Set up ride", text(rows.getChildAt(1), R.id.text_view));
        assertEquals("No workout", text(rows.getChildAt(1), R.id.buttonText));
        assertEquals("No route", text(rows.getChildAt(2), R.id.primary_button));
        assertEquals("Weather", text(rows.getChildAt(3), R.id.text_view));
        assertTrue(rows.getChildAt(3).findViewById(R.id.home_screen_button).hasOnClickListeners());

        // The Settings tab's rows show their titles; About shows no progress until an export runs.
        home.findViewById(R.id.navigation_settings).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup settings = home.findViewById(R.id.recyclerView_03d9);
        TextView first = settings.getChildAt(0).findViewById(R.id.resultTitle);
        assertEquals("Ride setup", first.getText().toString());
        // A width above zero shows the row was measured and laid out, not just inflated.
        assertTrue(first.getWidth() > 0);
        Screen.tap(home, "About");
        // The About screen is the top fragment after the tap; its progress view must not be shown
        // when no export is running.
        assertFalse(home.getTopFragment().getView().findViewById(R.id.progress).isShown());
    }

    @Test
    public void recordingPanelsAndMetricDetailsShowTheirValues() throws Exception {
        // As the ride tab opens the recording screen; its second panel is the magic intervals'.
        RecordingActivity screen = open(RecordingActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Switching to index 1 and idling lets the panel's views lay out before their height is
        // read.
        screen.topPager.switchTo(1);
        ShadowLooper.idleMainLooper();
        View intervals = screen.findViewById(R.id.intervalsView);
        assertTrue(intervals.isShown() && intervals.getHeight() > 0);
        assertTrue(screen.findViewById(R.id.powerGauge).getHeight() > 0);

        // The POWER cell opens its details: its cells get a share of the height beside the chart.
        Screen.tap(screen, "POWER");
        Activity panel = StartScreen.start(Shadows.shadowOf(screen).getNextStartedActivity());
        Screen.layOut(panel);
        View cells = panel.findViewById(R.id.placeholder);
        // More than 640 px shows the cell area got a real share of the height and was not squeezed
        // to nothing by the chart.
        assertTrue(cells.getHeight() > 640);
        assertTrue(find(cells, MetricCell2.class).valueText.getHeight() > 0);
    }

    @Test
    public void sensorListShowsOneRowPerDevice() {
        DeviceManager devices = DeviceManager.getInstance();
        devices.initGroups();
        // One device per transport, a MAC address and an ANT number, both put in the power group,
        // so the list must show two rows.
        String[][] found = {{"Power meter", "AA:BB:CC:DD:EE:FF", "MAC"}, {"Trainer", "1234", "ANT_NUMBER"}};
        for (String[] values : found) {
            DeviceRecord device = new DeviceRecord();
            device.name = values[0];
            device.deviceId = values[1];
            device.transport = values[2];
            device.availableSensors = new ArrayList<>();
            devices.powerGroup.updateDevice(device);
        }
        // Called after both devices are in the group and before the sensors screen opens.
        WindowDelegate.getInstance().d(devices.powerGroup, "deviceList");
        SensorsActivity screen = open(SensorsActivity.class, new Intent());

        assertEquals(View.GONE, screen.findViewById(R.id.emptyTextView).getVisibility());
        ViewGroup list = screen.sensorsFragment.recyclerView;
        assertEquals(2, list.getChildCount());
        // The list's row order is not fixed, so the row for each device is picked by the title of
        // the first row.
        boolean antFirst = text(list.getChildAt(0), R.id.resultTitle).equals("Trainer");
        View ant = list.getChildAt(antFirst ? 0 : 1);
        View bluetooth = list.getChildAt(antFirst ? 1 : 0);
        assertEquals("Power meter", text(bluetooth, R.id.resultTitle));
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.antPlusIcon).getVisibility());
        assertEquals("Trainer", text(ant, R.id.resultTitle));
        assertEquals(View.VISIBLE, ant.findViewById(R.id.typeDescription).getVisibility());
    }

    @Test
    public void weatherAndMetricScreensFillTheirGrids() throws Exception {
        WeatherActivity weather = open(WeatherActivity.class, new Intent());
        ViewGroup grid = weather.findViewById(R.id.recordingDataGrid);
        // Two grid rows, the first holding three cells.
        assertEquals(2, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());

        // As a metric's details screen opens its configuration.
        MeasurementConfigurationActivity metric = open(MeasurementConfigurationActivity.class,
                new Intent().putExtra("measurementCategory", "Power").putExtra("measurementVariant", "power"));
        MetricCell2 cell = find(metric.getWindow().getDecorView(), MetricCell2.class);
        assertEquals("POWER", cell.nameText.getText().toString());
        // With no ride running, the power cell shows 0.
        assertEquals("0", cell.valueText.getText().toString());

        // With the ride service running, the POWER cell's details and their AVERAGE: POWER NOT
        // TRACKED redraws it, and its grid again half a second later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The media info is set before the service starts, so any player it creates gets a 500 ms
        // length and no preparation delay. The service then gets one start command, flags 0 and
        // start id 1.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        RecordingActivity recording = open(RecordingActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Screen.tap(recording, "POWER");
        Activity details = Screen.next(recording);
        Screen.tap(details, "AVERAGE");
        Screen.tap(Screen.next(details), "POWER NOT TRACKED");
        // Half a second of looper time is run, which covers the grid's redraw that follows the
        // first one.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // MMP's duration picked, 5:00 to 5:30, is the one the screen then shows.
        metric = open(MeasurementConfigurationActivity.class,
                new Intent().putExtra("measurementCategory", "XertPerformance").putExtra("measurementVariant", "MMP"));
        Screen.tap(metric, "MEAN MAXIMAL POWER");
        AlertDialog duration = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = find(duration.getWindow().getDecorView(), NumberPicker.class);
        // Three steps up from the picker's current value, confirmed with the positive button. The
        // title is expected to read 5:30 after that.
        picker.setValue(picker.getValue() + 3);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's choice has reached the screen before the title is read.
        Screen.idle();
        assertEquals("Best power for 5:30", ((TextView) metric.findViewById(R.id.title_text)).getText().toString());
    }
}
