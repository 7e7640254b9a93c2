/*
 * Venue model (type 5): the venue title and whether the venue can change come from the session,
 * and GPS state comes from the main service.
 */
package com.velvono.xertebc.session.model;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.session.XertSession;

public class SessionVenueModel extends BaseSessionModel {
    public SessionVenueModel(XertSession session) {
        super(session, 5);
    }

    public String name() {
        return this.session.venueTitle();
    }

    public boolean canChangeVenue() {
        return this.session.canChangeVenue();
    }

    public boolean isGPSEnabled() {
        // Indoor sessions always report false, whatever the device's state. Outdoors the result is
        // true only when the main service exists and reports GPS enabled, so a null service also
        // gives false.
        boolean gpsIsEnabled = false;
        if (session.isIndoor()) {
            gpsIsEnabled = false;
        } else {
            MainService s = MainService.instance();
            if (s != null && s.isGPSEnabled()) {
                gpsIsEnabled = true;
            }
        }
        return gpsIsEnabled;
    }
}
