/*
 * Picks a scroll-feedback helper for a NestedScrollView by platform level: the platform-backed
 * helper from API 35 on, otherwise a KindedCallback constructed with 6.
 */
package app.compat;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

import app.callbacks.KindedCallback;

public final class NestedScrollSupport {
    public final ScrollFeedback helper;

    public NestedScrollSupport(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.helper = new PlatformScrollFeedback(nestedScrollView);
        } else {
            this.helper = new KindedCallback(6);
        }
    }
}
