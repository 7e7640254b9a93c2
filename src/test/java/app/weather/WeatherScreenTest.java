package app.weather;

import static org.junit.Assert.assertEquals;

import com.velvono.xertebc.home.HomeScreenActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.LocalServer;
import host.Screens;
import standin.StandIn;

/** The Ride tab's Weather row shows the stand-in's weather where the device is (its last GPS fix). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherScreenTest {

    @Test
    public void weatherRowShowsTheWeatherWhereTheDeviceIs() throws Exception {
        Screens.deviceAt(49.27, -123.1);
        StandIn server = LocalServer.start();
        HomeScreenActivity home = Screens.rideTab();
        assertEquals("Light rain 12C", Screens.weather(home).weatherText.getText().toString());
        RecordedRequest request;
        do {
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/oauth/weather"));
        assertEquals("/oauth/weather?lat=49.27&lng=-123.1", request.getPath());
        Screens.png(home, "weather");
    }
}
