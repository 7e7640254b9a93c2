package metrics.weather;

import android.content.Context;
import android.location.Location;

import com.velvono.xertebc.MainService;

import app.dispatch.LocationPairListener;
import state.AppStateHolder;
import envfields.WindField;
import ui.datafield.DataField;

/**
 * The wind's direction relative to the direction of travel, in whole degrees 0..359: the wind
 * bearing of the "Wind" field's weather report minus the heading, so 0 is a wind from straight ahead.
 * "--" while the heading or the weather is unknown. Redrawn when the heading changes.
 */
public final class RelativeWindBearing extends DataField implements LocationPairListener {
    public static final String title = "Weather-RelativeWindBearing";
    /** 360 while the heading is unknown. */
    public int lastHeading = 360;

    public RelativeWindBearing(Context context) {
        super(context);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        AppStateHolder.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        AppStateHolder.getInstance().removeListener(this);
    }

    /** The wind bearing of the current weather report, or 360 when there is none. */
    public static int windBearing() {
        Object wind = MainService.findField(WindField.title);
        if (wind instanceof WindField) {
            return ((WindField) wind).windBearing();
        }
        return 360;
    }

    /** The relative bearing 0..359, or 360 when unknown. */
    public int relativeBearing() {
        int heading = lastHeading != 360 ? lastHeading : AppStateHolder.getInstance().bearing;
        int wind = windBearing();
        if (heading < 0 || heading >= 360 || wind < 0 || wind >= 360) {
            return 360;
        }
        return ((wind - heading) % 360 + 360) % 360;
    }

    @Override
    public double getValue() {
        return relativeBearing();
    }

    @Override
    public boolean isVisible() {
        return relativeBearing() != 360;
    }

    @Override
    public String getDisplay() {
        int bearing = relativeBearing();
        return bearing == 360 ? "--" : Integer.toString(bearing);
    }

    @Override
    public String getShortName() {
        return "REL WIND";
    }

    @Override
    public void onLocationPair(Location location, Location previous, String provider, int bearing) {
        if (bearing >= 0 && bearing < 360 && bearing != lastHeading) {
            lastHeading = bearing;
            notifyListeners();
        }
    }
}
