/*
 * Stands in for real weather when none can be produced, turning a numeric reason into localized
 * text and reporting zero or empty values for every measurement. Weather creates it with reason 1
 * for no location, 2 for no network and 0 when a provider gives no usable result.
 */
package com.velvono.xertebc.weather;

import android.content.Context;

import com.velvono.xertebc.pro.R;

public class UnknownWeatherModel extends BaseWeatherModel {

    // PRAGMA: - Public fields

    public int reason() { return reason; }

    // PRAGMA: - Public methods

    public String reasonString() {
        if (context == null) {
            return "";
        }
        // Any code other than 1 or 2, including 0, falls to the general unavailable notice.
        switch (reason) {
            case 1: return context.getString(R.string.weatherUnavailableNoLocation); // no location
            case 2: return context.getString(R.string.weatherUnavailableNoLocation); // no network
            default: return context.getString(R.string.weatherUnavailableNotice);
        }
    }

    public String conditions() {
        return reasonString();
    }

    /**
     * Overridden so the reason text shows alone, without the temperature and unit the base class
     * appends.
     */
    public String conditionsAndTemp() {
        return reasonString();
    }

    public int conditionsIcon() {
        return 0;
    }

    public String observedAtString() {
        return "";
    }

    public long observedAtTime() {
        return 0;
    }

    public String sunrise() {
        return "";
    }

    public String sunset() {
        return "";
    }

    public int temperature() {
        return 0;
    }

    public int windBearing() {
        return 0;
    }



    public int windGust() {
        return 0;
    }

    public int windSpeed() {
        return 0;
    }

    // PRAGMA: - State.

    public int reason = 0;
    public Context context = null;

    public UnknownWeatherModel(int reason, Context context){
        super();
        this.reason = reason;
        this.context = context;
    }

}
