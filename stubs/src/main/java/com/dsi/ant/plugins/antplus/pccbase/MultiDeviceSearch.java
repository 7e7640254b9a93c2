// Stand-in for the ANT+ plugin library's multi-device search (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A search for devices of the given types. Each device is reported once, the first time one of its
 * pages reaches {@link AntPluginPcc#receive}. The fed pages carry no signal strength, so RSSI is
 * reported unavailable.
 */
public class MultiDeviceSearch {
    static final List<MultiDeviceSearch> SEARCHES = new ArrayList<>();
    static int nextResultId;

    final EnumSet<DeviceType> types;
    final SearchCallbacks callbacks;
    final Set<String> seen = new HashSet<>();

    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks searchCallbacks,
            RssiCallback rssiCallback) {
        this.types = EnumSet.copyOf(deviceTypes);
        this.callbacks = searchCallbacks;
        synchronized (SEARCHES) {
            SEARCHES.add(this);
        }
        searchCallbacks.onSearchStarted(RssiSupport.UNAVAILABLE);
    }

    public enum RssiSupport {
        AVAILABLE, UNAVAILABLE
    }

    public interface SearchCallbacks {
        void onSearchStarted(RssiSupport rssiSupport);

        void onDeviceFound(MultiDeviceSearchResult result);

        void onSearchStopped(RequestAccessResult reason);
    }

    public interface RssiCallback {
        void onRssiUpdate(int resultId, int rssi);
    }

    public static final class MultiDeviceSearchResult {
        public final int resultID;
        final int antDeviceNumber;
        final DeviceType antDeviceType;

        MultiDeviceSearchResult(int resultID, int antDeviceNumber, DeviceType antDeviceType) {
            this.resultID = resultID;
            this.antDeviceNumber = antDeviceNumber;
            this.antDeviceType = antDeviceType;
        }

        public int getAntDeviceNumber() {
            return antDeviceNumber;
        }

        public DeviceType getAntDeviceType() {
            return antDeviceType;
        }
    }

    /** Ends the search; no further devices are reported. */
    public void close() {
        synchronized (SEARCHES) {
            SEARCHES.remove(this);
        }
    }

    static void found(int antDeviceNumber, int antDeviceType) {
        DeviceType type = DeviceType.getValueFromInt(antDeviceType);
        List<MultiDeviceSearch> open;
        synchronized (SEARCHES) {
            open = new ArrayList<>(SEARCHES);
        }
        for (MultiDeviceSearch search : open) {
            if (search.types.contains(type) && search.seen.add(antDeviceNumber + ":" + antDeviceType)) {
                int id;
                synchronized (SEARCHES) {
                    id = nextResultId++;
                }
                search.callbacks.onDeviceFound(new MultiDeviceSearchResult(id, antDeviceNumber, type));
            }
        }
    }
}
