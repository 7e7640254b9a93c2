// Stand-in for the Karoo extension library's location event (library not served here): a karoo.LocationEvent read from JSON.
package x5;

import org.json.JSONException;
import org.json.JSONObject;

/** {"lat", "lng", "orientation"}; the orientation may be missing. */
public final class Sample extends karoo.LocationEvent {
    public Sample(double latitude, double longitude, Number bearing) {
        super(latitude, longitude, bearing);
    }

    public static Sample fromJson(JSONObject json) throws JSONException {
        Number bearing = json.has("orientation") && !json.isNull("orientation") ? json.getDouble("orientation") : null;
        return new Sample(json.getDouble("lat"), json.getDouble("lng"), bearing);
    }
}
