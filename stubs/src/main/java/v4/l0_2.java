// Stand-in for small Maps and EmojiCompat helpers merged under one shrunk name: the members the app uses.
package v4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * a is the map service's camera-update factory, as the app calls it through its binder (the
 * stand-in's CameraUpdateFactory.service()); d0 makes an update directly.
 */
public final class l0_2 {
    public static com.google.android.gms.internal.measurement.F_2 a = new com.google.android.gms.internal.measurement.F_2(
            CameraUpdateFactory.service(), "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 0);

    private l0_2() {
    }

    /** newLatLngZoom, as the update the map applies. */
    public static q3.a_2 d0(LatLng target, float zoom) {
        return new q3.a_2(CameraUpdateFactory.newLatLngZoom(target, zoom), 0);
    }

    /**
     * The emoji config backed by the system's emoji font provider (a system app answering
     * androidx.content.action.LOAD_EMOJI_FONT), or null when there is none.
     */
    public static b0.g_2 R(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
                return new b0.g_2(new b0.o_2(context, request));
            }
        }
        return null;
    }
}
