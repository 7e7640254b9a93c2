/*
 * Route model for virtual routes; it adds nothing and keeps the route type code 6.
 */
package com.velvono.xertebc.session.model;

import com.velvono.xertebc.session.XertSession;

public class SessionVirtualRouteModel extends SessionRouteModel {
    public SessionVirtualRouteModel(XertSession session) {
        super(session);
    }
}
