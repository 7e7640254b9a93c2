/*
 * Route model (type 6) that reads the route name and whether a route is set straight from the
 * session.
 */
package com.velvono.xertebc.session.model;

import com.velvono.xertebc.routes.XertRoute;
import com.velvono.xertebc.session.XertSession;

public class SessionRouteModel extends BaseSessionModel {

    public SessionRouteModel(XertSession session) {
        super(session, 6);
    }

    public String name() { return this.session.routeName(); }
    public boolean isRouteSet() { return this.session.isRouteSet(); }
    public boolean isVirtualRoute() {
        // Only this check allows for a null session; name() and isRouteSet() call the session
        // directly. A missing route counts as not virtual.
        if (session != null) {
            XertRoute route = session.route();
            return route != null && route.isVirtual();
        }
        return false;
    }
}
