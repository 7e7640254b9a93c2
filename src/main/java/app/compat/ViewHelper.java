/*
 * Thin DeviceInfo subclass that only passes its view to the parent constructor.
 */
package app.compat;

import android.view.View;

import app.device.DeviceInfo;

public final class ViewHelper extends DeviceInfo {
    public ViewHelper(View view) {
        super(view);
    }
}
