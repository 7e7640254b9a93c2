// Stand-in for the ANT+ plugin library's device client base (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * One device client. There is no ANT radio here: a test or a run plays the radio by handing
 * broadcast pages to {@link #receive}, and every open client for that device decodes them into the
 * events the app subscribed to. The first page a requested device sends grants the access request;
 * {@link #lose} plays the device going out of range. Pages the app sends to a device (commands) are
 * encoded into {@link #sent}. Callbacks run on the thread that feeds the page.
 */
public abstract class AntPluginPcc {
    /** The version the in-process stand-in reports for the plugin service. */
    public static final int PLUGIN_VERSION = 30000;

    static final List<AntPluginPcc> OPEN = new ArrayList<>();

    /** The device type this client listens for, as sent on the air (see DeviceType). */
    public final int deviceType;
    /** 0 until granted when any device of the type was asked for. */
    int deviceNumber;
    boolean granted;
    boolean closed;
    IPluginAccessResultReceiver resultReceiver;
    IDeviceStateChangeReceiver stateReceiver;
    /** Acknowledged pages the app sent to the device, oldest first. */
    public final List<byte[]> sent = new ArrayList<>();

    protected AntPluginPcc(int deviceType) {
        this.deviceType = deviceType;
    }

    public interface IPluginAccessResultReceiver<T extends AntPluginPcc> {
        void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
    }

    public interface IDeviceStateChangeReceiver {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    /** Registers the request; it stays pending until the device's first page arrives. */
    protected static <T extends AntPluginPcc> PccReleaseHandle<T> request(T pcc, int antDeviceNumber,
            IPluginAccessResultReceiver<T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        pcc.deviceNumber = antDeviceNumber;
        pcc.resultReceiver = resultReceiver;
        pcc.stateReceiver = stateReceiver;
        synchronized (OPEN) {
            OPEN.add(pcc);
        }
        return new PccReleaseHandle<>(pcc);
    }

    /** The plugin service runs in process here, so it is always installed. */
    public static int getInstalledPluginsVersionNumber(Context context) {
        return PLUGIN_VERSION;
    }

    public int getAntDeviceNumber() {
        return deviceNumber;
    }

    /** Stops every event to this client's receivers; a pending request is dropped. */
    public void releaseAccess() {
        synchronized (OPEN) {
            closed = true;
            OPEN.remove(this);
        }
    }

    /** Learns what the device is from its first page, before access is granted; most profiles need not. */
    protected void identify(byte[] page) {
    }

    /** Decodes one 8-byte broadcast page into the subscribed events. */
    protected abstract void onPage(long estTimestamp, byte[] page);

    /** Hands a page from device (number, type) to every client open for it, as the radio would. */
    @SuppressWarnings("unchecked")
    public static void receive(int antDeviceNumber, int antDeviceType, byte[] page) {
        MultiDeviceSearch.found(antDeviceNumber, antDeviceType);
        long now = System.currentTimeMillis();
        for (AntPluginPcc pcc : matching(antDeviceNumber, antDeviceType)) {
            if (!pcc.granted) {
                pcc.identify(page);
                pcc.granted = true;
                pcc.deviceNumber = antDeviceNumber;
                pcc.resultReceiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
            }
            if (!pcc.closed) {
                pcc.onPage(now, page);
            }
        }
    }

    /**
     * The device stops sending: a granted client reports DEAD and closes, a pending request ends
     * with SEARCH_TIMEOUT.
     */
    @SuppressWarnings("unchecked")
    public static void lose(int antDeviceNumber, int antDeviceType) {
        for (AntPluginPcc pcc : matching(antDeviceNumber, antDeviceType)) {
            boolean wasGranted = pcc.granted;
            pcc.releaseAccess();
            if (wasGranted) {
                if (pcc.stateReceiver != null) {
                    pcc.stateReceiver.onDeviceStateChange(DeviceState.DEAD);
                }
            } else {
                pcc.resultReceiver.onResultReceived(pcc, RequestAccessResult.SEARCH_TIMEOUT, DeviceState.DEAD);
            }
        }
    }

    private static List<AntPluginPcc> matching(int antDeviceNumber, int antDeviceType) {
        List<AntPluginPcc> result = new ArrayList<>();
        synchronized (OPEN) {
            for (AntPluginPcc pcc : OPEN) {
                // A request for device number 0 takes the first device of its type.
                if (pcc.deviceType == antDeviceType && (pcc.deviceNumber == antDeviceNumber || (!pcc.granted && pcc.deviceNumber == 0))) {
                    result.add(pcc);
                }
            }
        }
        return result;
    }

    /** Records an acknowledged page for the device; false once the client is released. */
    protected final boolean send(byte[] page) {
        synchronized (OPEN) {
            if (closed || !granted) {
                return false;
            }
            sent.add(page);
            return true;
        }
    }

    protected static EnumSet<EventFlag> flags() {
        return EnumSet.noneOf(EventFlag.class);
    }

    protected static int u8(byte[] page, int index) {
        return page[index] & 0xFF;
    }

    /** Little-endian unsigned 16 bits at index. */
    protected static int u16(byte[] page, int index) {
        return (page[index] & 0xFF) | (page[index + 1] & 0xFF) << 8;
    }
}
