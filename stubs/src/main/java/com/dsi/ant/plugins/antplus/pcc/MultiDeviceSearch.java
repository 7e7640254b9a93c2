// Stand-in for the ANT+ plugin library's multi-device search (library not served here): the constructor the app calls.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

import java.util.EnumSet;

/** The public face of the search; the work and the callback types are in the pccbase class. */
public class MultiDeviceSearch extends com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch {
    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks searchCallbacks,
            RssiCallback rssiCallback) {
        super(context, deviceTypes, searchCallbacks, rssiCallback);
    }
}
