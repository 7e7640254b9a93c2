package app.explore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;


import app.sensors2.AntMessage;
import app.sensors2.DeviceRecord;

/**
 * Receiver of an ANT channel's events, and the helpers for device names: a custom name is kept in
 * the settings under the device's key in Base64.
 */
public abstract class ExploreHelperBase {
    public abstract void onAntMessage(AntMessage antMessage);

    public abstract void onChannelClosed();

    public abstract void onChannelCollision();

    /** The name the user gave the device (kept in the settings under its key), or empty when none. */
    public static String getCustomName(DeviceRecord device) {
        return route.tracking.AppSettings.getInstance().getSettings().getString(toBase64(device));
    }

    /** The device's key (transport and id) as URL-safe Base64 without line breaks. */
    public static String toBase64(DeviceRecord device) {
        byte[] bytes = device.getKey().getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
