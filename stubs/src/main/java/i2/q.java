// Stand-in for Maps' GoogleMap wrapper under its shrunk name (merged with a measurement callback): the app's MapController with the members the app uses.
package i2;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;

/**
 * As a map: drives the stand-in GoogleMap; p is the map delegate and q_2 the cached UiSettings.
 * As a measurement callback: p is the trigger and q_2 the measurement that registered it.
 */
public final class q extends app.sync2.MapController {
    public Object p;
    public Object q_2;
    /** The style last applied; the stand-in draws no tiles to style. */
    public MapStyleOptions style;

    public q(GoogleMap map, Object delegate) {
        super(map, (android.os.IInterface) delegate);
        this.p = delegate;
    }

    public q(Object p, Object q_2) {
        super((GoogleMap) null);
        this.p = p;
        this.q_2 = q_2;
    }

    /** getCameraPosition. */
    public CameraPosition l() {
        return map.getCameraPosition();
    }

    /** moveCamera; an update from the map service is found by its handle's binder. */
    public void v(q3.a_2 update) {
        map.moveCamera(update.update != null ? update.update
                : (CameraUpdate) j3.CallbackStub.unwrap(j3.CallbackStub.asInterface(update.a.asBinder())));
    }

    /** Shows the normal map type. */
    public void G() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /** setMapStyle: true when the style was taken. */
    public boolean F(MapStyleOptions options) {
        style = options;
        return options != null;
    }
}
