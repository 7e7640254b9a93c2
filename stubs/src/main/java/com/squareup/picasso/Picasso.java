// Stand-in for Picasso (AAR not served here): image loading into ImageViews on a background pool, with a memory cache.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    private static volatile Picasso singleton;

    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final Handler main = new Handler(Looper.getMainLooper());
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Picasso get() {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso();
                }
            }
        }
        return singleton;
    }

    /** A null or empty path loads nothing and shows the error image. */
    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }

    /** Drops the view's pending request, so a load finishing later leaves the view alone. */
    public void cancelRequest(ImageView view) {
        if (view.getTag() instanceof RequestCreator) {
            view.setTag(null);
        }
    }
}
