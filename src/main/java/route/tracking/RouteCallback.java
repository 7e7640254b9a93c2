/*
 * Receives a loaded route's name, track points and elevation data.
 */
package route.tracking;

import java.util.ArrayList;

public interface RouteCallback {
    void onRouteLoaded(String routeName, ArrayList trackPoints, ArrayList elevationData);
}
