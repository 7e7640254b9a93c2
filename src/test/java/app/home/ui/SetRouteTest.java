/*
 * Starts the local server, opens the set-route screen from the ride tab, and enters two route
 * links. The first link is one the route site lacks: the spinner stops and the screen stays open.
 * The second is one it serves: the screen closes. The test then reads the requests the server
 * received and opens the full map to check the line drawn from the fetched track.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.XertMapActivity;
import com.velvono.xertebc.pro.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import host.LocalServer;
import host.Screen;
import host.Screens;
import host.StartScreen;
import standin.StandIn;

/**
 * A route link typed on the set-route screen loads the route from the route site and the map draws
 * its track (the file's way point is no part of the line); a link the site lacks stops the spinner
 * and leaves the screen open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetRouteTest {

    @Test
    public void typedLinkLoadsTheRouteClosesTheScreenAndTheMapShowsItsLine() throws Exception {
        StandIn server = LocalServer.start();
        HomeScreenActivity home = Screens.rideTab();
        View row = Screens.row(home, "Route");
        // No route is set yet, so the row's button starts with its empty label.
        assertEquals("No route", ((TextView) row.findViewById(R.id.primary_button)).getText().toString());
        row.performClick();
        // Under Robolectric the tap only records the intent; StartScreen.start launches it to get
        // the screen.
        SetRouteActivity screen = (SetRouteActivity) StartScreen.start(Shadows.shadowOf(home).getNextStartedActivity());
        EditText link = screen.findViewById(R.id.main_backgroundedittext);
        Button set = screen.findViewById(R.id.routescreen_set_button);
        assertEquals("Set route", set.getText().toString());
        link.setText("https://ridewithgps.com/routes/424242");
        set.performClick();
        View spinner = screen.findViewById(R.id.loading_progressbar);
        // The spinner going away marks the end of the failed load. The screen must still be open,
        // so a failed link does not close it.
        assertTrue(Screens.await(() -> spinner.getVisibility() == View.GONE, 10));
        assertFalse(screen.isFinishing());

        // Idle first, so any work left from the failed attempt runs before the second link is
        // entered.
        Screen.idle();
        link.setText("https://ridewithgps.com/routes/29728126");
        Screens.png(screen, "set-route");
        set.performClick();

        assertTrue(Screens.await(screen::isFinishing, 10));
        RecordedRequest request;
        do {
            // Skips requests to other hosts and the earlier failed route, so the path checked is
            // the one fetched for the second link.
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!StandIn.ROUTES.equals(request.getHeader("Host")) || request.getPath().contains("424242"));
        // The second link is fetched as a GPX file in the track format.
        assertEquals("/routes/29728126.gpx?sub_format=track", request.getPath());

        // The full-screen map, started as the recording screen starts it, draws the session's route.
        XertMapActivity map = (XertMapActivity) StartScreen.start(new Intent(home, XertMapActivity.class));
        // The line appears after the route loads, so the test waits for routeLine before reading
        // its points.
        assertTrue(Screens.await(() -> map.mapFragment.routeLine != null, 10));
        List<LatLng> line = map.mapFragment.routeLine.getOptions().points;
        // Twelve points, with fixed first and last latitudes, tie the drawn line to the served
        // track at both ends.
        assertEquals(12, line.size());
        assertEquals(40.015, line.get(0).latitude, 1e-9);
        assertEquals(40.0381, line.get(11).latitude, 1e-9);
        Screens.png(map, "route-map");
    }
}
