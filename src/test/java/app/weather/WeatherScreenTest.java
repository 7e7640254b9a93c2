package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Ride;
import host.Screen;
import host.Screens;

/**
 * The Ride tab's Weather row shows the stand-in's weather where the device is (its last GPS fix),
 * also after the device has moved, and its grid the temperature, wind, sunrise and daylight left
 * the service's weather gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherScreenTest {

    @Test
    public void weatherRowShowsTheWeatherWhereTheDeviceIs() throws Exception {
        Screens.deviceAt(49.27, -123.1);
        Ride ride = Ride.home();
        assertEquals("Light rain 12C", Screens.weather(ride.home).weatherText.getText().toString());
        RecordedRequest request;
        do {
            request = ride.server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/oauth/weather?"));
        assertEquals("/oauth/weather?lat=49.27&lng=-123.1", request.getPath());
        // Sunrise is the stand-in's UTC clock time, the device's zone here.
        List<String> texts = Ride.draw(ride.home, "weather");
        for (List<String> cell : Arrays.asList(Arrays.asList("OUTSIDE", "12", "C"), Arrays.asList("WIND", "21 - 39", "SSW"),
                Arrays.asList("SUNRISE", "1:15", "PM"))) {
            assertTrue(texts.toString(), Collections.indexOfSubList(texts, cell) >= 0);
        }

        // Back, the device moved to Girona: the row shows Girona's weather, and the daylight cell
        // its sunset (19:20 UTC today) less now, in hours and minutes.
        ride.home.onBackPressed();
        Screen.idle();
        Screens.deviceAt(41.98, 2.82);
        assertEquals("Few clouds 22C", Screens.weather(ride.home).weatherText.getText().toString());
        texts = Ride.draw(ride.home, "weather-moved");
        long now = System.currentTimeMillis();
        long left = Math.max(0, now / 86400000L * 86400000L + (19 * 60 + 20) * 60000L - now) / 60000L;
        String[] daylight = texts.get(texts.indexOf("DAYLIGHT") + 1).split(":");
        assertEquals(left, Long.parseLong(daylight[0]) * 60 + Long.parseLong(daylight[1]), 1);
    }
}
