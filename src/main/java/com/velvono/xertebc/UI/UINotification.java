/*
 * Shows a message as a Snackbar anchored at the given view, long by default or short on request,
 * with a lighten tint mode on its background.
 */
package com.velvono.xertebc.UI;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class UINotification {

    public static void show(String message, View fromView) {
        show(message, fromView, false);
    }
    public static void show(String message, View fromView, boolean short_) {

        int duration = short_ ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG;
        Snackbar snackbar = Snackbar.make(fromView, message, duration);
        // setBackgroundTintMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackbar.getView().setBackgroundTintMode(PorterDuff.Mode.LIGHTEN);
        }

        snackbar.show();

    }
}
