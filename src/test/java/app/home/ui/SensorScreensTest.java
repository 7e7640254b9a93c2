/*
 * Starts the sensor service with three advertising devices and opens the ride setup screen. It
 * then drives the sensor lists as a rider would: browsing one type, pairing the strap, forgetting
 * it and renaming it. The stored device records are read after the pair and forget steps to check
 * what was kept.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.sensors.SensorsActivity;

import host.Screen;
import host.SensorService;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.fragment.callbacks.HostActivity;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import io.realm.A0_2;

/**
 * The sensor screens as a rider uses them: the ride setup scans and lists the sensor types, each
 * opens the sensors found of its type, a tap pairs one, and its menu renames or forgets it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorScreensTest {
    /**
     * The strap's address, used both to advertise it and to accept its connection, so both steps
     * refer to the same device.
     */
    private static final String STRAP = "00:11:22:33:44:55";
    private MainService service;
    private HostActivity setup;

    /**
     * Runs before each test, so every test starts from a new service with the same three devices
     * advertising and nothing paired.
     */
    @Before
    public void setUp() throws Exception {
        service = SensorService.start();
        setup = SensorService.openRideSetup(service);
        SensorService.advertise(service, STRAP, "HRM Strap", 0x180D);
        SensorService.advertise(service, "00:11:22:33:44:66", "Assioma Duo", 0x1818);
        SensorService.advertise(service, "00:11:22:33:44:77", "CSC Sensor", 0x1816);
    }

    @Test
    public void scanListsSensorsByTypePairingIsKeptAndForgetDropsIt() throws Exception {
        // All four type rows must be on the setup screen before any list is opened.
        for (String type : Arrays.asList("Power", "Heart Rate", "Cadence", "Speed")) {
            assertNotNull(type, Screen.withText(setup.getWindow().getDecorView(), type));
        }
        // The cadence list shows the second and third devices but not the strap, so a type lists
        // only some of the devices found, not all of them.
        SensorsActivity cadence = SensorService.openSensors(service, setup, "Cadence");
        assertNotNull(Screen.withText(cadence.getWindow().getDecorView(), "Assioma Duo"));
        assertNotNull(Screen.withText(cadence.getWindow().getDecorView(), "CSC Sensor"));
        assertNull(Screen.withText(cadence.getWindow().getDecorView(), "HRM Strap"));
        // Renders the screen to an image for viewing; it asserts nothing.
        draw(cadence.getWindow().getDecorView());
        cadence.onBackPressed();

        SensorsActivity sensors = pairStrap();
        // Pairing stores exactly one record, with the heart-rate source as its only selected
        // sensor.
        List<DeviceRecord> stored = A0_2.n();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList(DataSource.HRM), stored.get(0).selectedSensors);
        // Reopened, the strap shows paired.
        sensors.onBackPressed();
        // A new list is opened rather than reusing sensors, so the Configure entry must come from
        // the stored pairing, not from state left on the screen by the tap.
        sensors = SensorService.openSensors(service, setup, "Heart Rate");
        assertNotNull(Screen.withText(sensors.getWindow().getDecorView(), "Configure"));

        SensorService.tap(service, sensors.getWindow().getDecorView(), "HRM Strap");
        // Forgetting must drop the stored record at once. The open list is refreshed before the
        // checks, so it shows the new state.
        SensorService.tap(service, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "FORGET DEVICE");
        assertEquals(0, A0_2.n().size());
        sensors.sensorsFragment.refreshList();
        assertNull(Screen.withText(sensors.getWindow().getDecorView(), "Configure"));
        // The strap stays listed as found and only loses its Configure entry.
        assertNotNull(Screen.withText(sensors.getWindow().getDecorView(), "HRM Strap"));
    }

    @Test
    public void renameShowsTrimmedAndAnEmptyNameRestoresTheDefault() throws Exception {
        SensorsActivity sensors = pairStrap();
        // The typed name has spaces around it, and the list must show it trimmed.
        rename(sensors, "Ada's HRM Strap", "  Chest strap  ");
        assertNotNull(Screen.withText(sensors.getWindow().getDecorView(), "Chest strap"));

        // An empty name brings back the name the strap advertised.
        rename(sensors, "Chest strap", "");
        assertNotNull(Screen.withText(sensors.getWindow().getDecorView(), "HRM Strap"));
    }

    /** Opens the heart-rate sensors, taps the strap to pair it, and the strap accepts the connection. */
    private SensorsActivity pairStrap() throws Exception {
        SensorsActivity sensors = SensorService.openSensors(service, setup, "Heart Rate");
        SensorService.tap(service, sensors.getWindow().getDecorView(), "HRM Strap");
        // Tapping alone does not finish pairing; the strap accepting the connection does.
        // refreshList then redraws the list with the new state.
        SensorService.acceptConnection(service, STRAP, 0x180D, 0x2A37);
        sensors.sensorsFragment.refreshList();
        return sensors;
    }

    /** Picks Rename from the strap's menu, checks the name offered, enters name and saves. */
    private void rename(SensorsActivity sensors, String offered, String name) throws Exception {
        SensorService.tap(service, sensors.getWindow().getDecorView(), "Configure");
        SensorService.tap(service, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "RENAME");
        EditText field = sensors.findViewById(R.id.namefield);
        // Checking the name offered before overwriting it also verifies the outcome of the
        // previous rename.
        assertEquals(offered, field.getText().toString());
        field.setText(name);
        Thread.sleep(600);
        // This view saves the name. Idling the service lets the change be stored and shown before
        // the caller checks it.
        sensors.findViewById(R.id.imageview).performClick();
        SensorService.idle(service);
    }

    /** The screen as a rider sees it, in target/sensors.png. */
    private static void draw(View root) throws Exception {
        // Measured and laid out at a fixed 1080 by 1920 first, since a view that was never laid
        // out draws nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality of 100 has no effect. The stream is closed by
        // try-with-resources even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/sensors.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
