/*
 * Connects an ANT+ multi-device search to AntDeviceManager. Each found device is registered with
 * RSSI 0, and its search result id is mapped to the returned ConnectRequest. Later RSSI updates
 * look that request up by id and register the device again with the new value.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.HashMap;

public final class SearchCallbackHandler implements MultiDeviceSearch.SearchCallbacks, MultiDeviceSearch.RssiCallback {
    public final AntDeviceManager owner;
    public HashMap deviceMap;

    public SearchCallbackHandler(AntDeviceManager antDeviceManager) {
        this.owner = antDeviceManager;
        this.deviceMap = new HashMap();
    }

    @Override
    public final void onDeviceFound(com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult multiDeviceSearchResult) {
        int antDeviceNumber = multiDeviceSearchResult.getAntDeviceNumber();
        int intValue = multiDeviceSearchResult.getAntDeviceType().getIntValue();
        AntDeviceManager antDeviceManager = this.owner;
        // A null return keeps the device out of the map, so its RSSI updates are ignored.
        ConnectRequest connectRequestRegisterDevice = antDeviceManager.registerDevice(antDeviceNumber, intValue, 0);
        if (connectRequestRegisterDevice != null) {
            HashMap map = this.deviceMap;
            if (map != null) {
                map.put(multiDeviceSearchResult.resultID, connectRequestRegisterDevice);
            }
        }
    }

    @Override
    public final void onRssiUpdate(int i, int i2) {
        ConnectRequest connectRequest = (ConnectRequest) this.deviceMap.get(i);
        if (connectRequest != null) {
            int deviceNumber = connectRequest.getDeviceNumber();
            // The second argument is the request's extra parsed as an int, in the slot where
            // onDeviceFound passed the device type; a non-numeric extra throws
            // NumberFormatException.
            this.owner.registerDevice(deviceNumber, Integer.parseInt(connectRequest.extra), i2);
        }
    }

    @Override
    public final void onSearchStarted(MultiDeviceSearch.RssiSupport rssiSupport) {
        if (rssiSupport.compareTo(MultiDeviceSearch.RssiSupport.AVAILABLE) == 0) {
            // A fresh map is made only when the search reports RSSI as available; otherwise
            // earlier entries remain.
            this.deviceMap = new HashMap();
        }
    }

    @Override
    public final void onSearchStopped(RequestAccessResult requestAccessResult) {
    }
}
