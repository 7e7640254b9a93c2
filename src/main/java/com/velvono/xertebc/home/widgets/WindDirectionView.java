/*
 * Reuses the heading arrow for wind: each incoming bearing is converted by Weather.Wind.windAngle
 * before the rotation math, and the direction text label is hidden.
 */
package com.velvono.xertebc.home.widgets;

import android.content.Context;

import com.velvono.xertebc.weather.Weather;

public class WindDirectionView extends HeadingView {

    public WindDirectionView(Context context) {
        super(context);
    }

    @Override
    public int calculateBearing(int bearing) {
        return Weather.Wind.windAngle(bearing);
    }

    public void update(int bearing, int windSpeed) {
        super.update(bearing);
    }

    @Override
    public boolean shouldShowDirectionLabel() {
        return false;
    }
}
