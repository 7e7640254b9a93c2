/*
 * Runs one route-map navigation step on demand, chosen by the type code: opening the full map,
 * opening the weather radar, centring on the current location, or, for any other code, opening the
 * route-setting screen. MapReadyHandler wires codes 0, 1 and 3 to buttons.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.SetRouteActivity;
import com.velvono.xertebc.home.XertMapActivity;
import com.velvono.xertebc.weather.ui.WeatherRadarActivity;

public final class RouteMapAction implements Runnable {
    public final int type;
    public final RouteMapFragment fragment;

    public RouteMapAction(RouteMapFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RouteMapFragment fragment = this.fragment;
        switch (type) {
            case 0:
                {
                    FragmentActivity activity = fragment.getActivity();
                    // With any other host activity this does nothing. The intent is built from the
                    // application context.
                    if (activity instanceof RecordingActivity) {
                        Context context = (RecordingActivity) activity;
                        context.startActivity(new Intent(context.getApplicationContext(), XertMapActivity.class));
                    }
                    return;
                }
            case 1:
                WeatherRadarActivity.launch(fragment.getActivity());
                return;
            case 2:
                fragment.centerOnLocation();
                return;
            // Also taken for negative codes and for codes above 3.
            default:
                {
                    Activity activity = fragment.getActivity();
                    activity.startActivity(new Intent(activity, SetRouteActivity.class));
                    return;
                }
        }
    }
}
