// Stand-in for the image loader's real loader (shrunk name): enqueue, as the app calls it.
package H0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import T0.h_2;

/**
 * Fetches a request's data (a URL) off the main thread, decodes it, applies the request's
 * transformation and shows the result in its target; on failure the target keeps what it shows.
 */
public final class x_2 implements q {
    public final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public x_2(Context context) {
        this.context = context;
    }

    /** A loaded image in its drawable form. */
    public static final class DrawableImage implements n_2 {
        public final Drawable drawable;

        public DrawableImage(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /** enqueue: the target and listener are told on the main thread. */
    public void b(final h_2 request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(request);
            }
        });
    }

    private void load(final h_2 request) {
        DrawableImage image = null;
        Throwable error = null;
        try {
            if (request.c == null) {
                throw new T0.n_2(request);
            }
            Bitmap bitmap;
            try (InputStream stream = new URL(String.valueOf(request.c)).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + request.c);
            }
            Bitmap shown = request.h != null ? request.h.a(bitmap) : bitmap;
            image = new DrawableImage(new BitmapDrawable(context.getResources(), shown));
        } catch (Throwable t) {
            error = t;
        }
        final DrawableImage result = image;
        final Throwable failure = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, result, failure);
            }
        });
    }

    private void deliver(h_2 request, DrawableImage image, Throwable error) {
        n_2 shown = image;
        if (shown == null) {
            // The request's own error image first, then the loader-wide default.
            shown = request.n.invoke(request);
            if (shown == null) {
                shown = request.u.i_2.invoke(request);
            }
        }
        if (request.d != null && shown instanceof DrawableImage) {
            request.d.a(((DrawableImage) shown).drawable);
        }
        if (request.e != null) {
            request.e.a(request, image, error);
        }
    }
}
