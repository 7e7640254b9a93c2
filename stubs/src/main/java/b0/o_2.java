// Stand-in for EmojiCompat's FontRequestMetadataLoader under its shrunk name: fetches the emoji font from its provider.
package b0;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

import app.home.ui.DispatchTask;

/** The load itself runs as DispatchTask kind 23 on the executor f. */
public final class o_2 implements i {
    public final Context a;
    public final FontRequest request;
    /** Guards h and f. */
    public final Object d = new Object();
    public P0.g_2 h;
    public Executor f;

    public o_2(Context context, FontRequest request) {
        this.a = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void a(P0.g_2 callback) {
        Executor executor;
        synchronized (d) {
            h = callback;
            executor = f;
        }
        DispatchTask load = new DispatchTask(23, this);
        if (executor != null) {
            executor.execute(load);
        } else {
            load.run();
        }
    }

    /** The first font the provider gives; a failed fetch is a RuntimeException with its status. */
    public N.k_2 d() {
        FontsContract.FontFamilyResult result;
        try {
            result = FontsContract.fetchFonts(a, null, request);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        FontsContract.FontInfo font = fonts[0];
        return new N.k_2(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
    }

    /** Ends the load: the callback is dropped. */
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
