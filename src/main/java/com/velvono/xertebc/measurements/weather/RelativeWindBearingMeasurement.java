/*
 * Combines the weather wind bearing with the rider's current heading and shows the result as a
 * compass-direction string. Both inputs are fetched from MainService on every call, and 360 serves
 * throughout as the "no value" marker. The class registers itself as a location listener in its
 * constructor, and it redraws only when a new valid GPS bearing differs from the last one.
 */
package com.velvono.xertebc.measurements.weather;

import android.location.Location;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.ride.HeadingMeasurement;
import com.velvono.xertebc.weather.Weather;

public class RelativeWindBearingMeasurement extends Measurement implements LocationService.Listener {
    public static final String ID = Measurements.uniqueId("Weather", "RelativeWindBearing");
    public MainService mainService;
    /**
     * Starts at the 360 marker, so the first valid bearing (0 to 359) always differs from it and
     * triggers a redraw.
     */
    public int lastHeading = 360;
    
    public RelativeWindBearingMeasurement(MainService mainService) {
        this.mainService = mainService;
        LocationService.instance().addListener(this);
    }
    
    @Override
    public boolean isAvailable() {
        // Wind is looked up by the plain key "Wind" and heading by its ID constant. Both must be
        // registered and report available for the tile to be available.
        WindMeasurement windMeasurement = (WindMeasurement)this.mainService.getMeasurement("Wind");
        HeadingMeasurement headingMeasurement = (HeadingMeasurement)this.mainService.getMeasurement(HeadingMeasurement.ID);
        return windMeasurement != null && headingMeasurement != null && windMeasurement.isAvailable() && headingMeasurement.isAvailable();
    }
    
    @Override
    public String getTitle() {
        return Measurements.title("Weather", "RelativeWindBearing");
    }
        
    @Override
    public String getDisplayData() {
    	int bearing = relativeWindBearing();
    	// 360 comes back when either measurement is missing or the heading is unknown, and is then
    	// shown as "--".
    	if(bearing != 360) {
    		return Weather.Wind.directionStringForBearing(bearing);
    	} else {
    		return "--";
    	}
    }
    
    public int relativeWindBearing() {

        WindMeasurement windMeasurement = (WindMeasurement)this.mainService.getMeasurement("Wind");
        HeadingMeasurement headingMeasurement = (HeadingMeasurement)this.mainService.getMeasurement( HeadingMeasurement.ID);
        
        if(windMeasurement != null && headingMeasurement != null) {
            // 360 is the marker for headingMeasurement unavailable
            int rawHeading = headingMeasurement.heading();
            if(rawHeading == 360) {
                return 360;
            } else {
                int heading = LocationService.Bearing.normalizeBearingToTrueNorth(rawHeading);
                int windDirection = windMeasurement.windBearing();
                
                // For a normalized heading of 90 and a wind bearing of 200 the sum is 290. Only a
                // negative sum is wrapped, so -30 becomes 330.
                int relativeWindDirection = heading + windDirection;
                if(relativeWindDirection < 0) {
                    relativeWindDirection += 360;
                    relativeWindDirection = relativeWindDirection % 360;
                }
                return relativeWindDirection;
            }
        } else {
            return 360;
        }
    }
    
    public int windBearing() {
    	WindMeasurement windMeasurement = (WindMeasurement)this.mainService.getMeasurement("Wind");
    	if(windMeasurement != null) {
    		return windMeasurement.windBearing();
    	} else {
    		return 360;
    	}
    }
    
    public int windSpeed() {
        WindMeasurement windMeasurement = (WindMeasurement)this.mainService.getMeasurement("Wind");
        return windMeasurement.windSpeed();
    }

    @Override
    public void didUpdateLocation(Location lastLocation, Location location, String provider, int bearing) {
        // Bearings outside 0 to 359 and repeats of the last stored heading are ignored, so redraws
        // happen only on real heading changes.
        if(bearing >= 0 && bearing < 360 && bearing != lastHeading) {
            lastHeading = bearing;
            notifyMeasurementChanged();
        }
    }
}
