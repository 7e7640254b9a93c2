// Stand-in for Picasso (AAR not served here): one image request, from http(s), content/resource/file URIs or a file path.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestCreator {
    private final Picasso picasso;
    private final String path;
    private int placeholderRes;
    private int errorRes;

    RequestCreator(Picasso picasso, String path) {
        this.picasso = picasso;
        this.path = path;
    }

    public RequestCreator placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public RequestCreator error(int resId) {
        errorRes = resId;
        return this;
    }

    /** Images are set directly; this stand-in never fades them in. */
    public RequestCreator noFade() {
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    /**
     * The view's tag remembers its latest request, so an older load finishing later does not
     * overwrite a newer one.
     */
    public void into(ImageView target, Callback callback) {
        // Picasso's into throws IllegalStateException when called off the main thread; this stub
        // makes no such check and can be called from any thread.
        target.setTag(this);
        Bitmap cached = path == null ? null : picasso.cache.get(path);
        if (cached != null) {
            target.setImageBitmap(cached);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (placeholderRes != 0) {
            target.setImageResource(placeholderRes);
        }
        // An empty path reaches the error image and onError here. In Picasso, load throws
        // IllegalArgumentException for an empty path, and for a null path into shows only the
        // placeholder and calls neither the error image nor the callback.
        if (path == null || path.trim().isEmpty()) {
            fail(target, callback, new IllegalArgumentException("Path must not be empty."));
            return;
        }
        Context context = target.getContext().getApplicationContext();
        picasso.executor.execute(() -> {
            Bitmap bitmap;
            Exception error = null;
            try (InputStream in = open(context)) {
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Could not decode " + path);
                }
                picasso.cache.put(path, bitmap);
            } catch (Exception e) {
                bitmap = null;
                error = e;
            }
            Bitmap result = bitmap;
            Exception failure = error;
            picasso.main.post(() -> {
                if (target.getTag() != this) {
                    return;
                }
                if (result != null) {
                    target.setImageBitmap(result);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    fail(target, callback, failure);
                }
            });
        });
    }

    private InputStream open(Context context) throws IOException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            return connection.getInputStream();
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme) || "file".equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("No stream for " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    private void fail(ImageView target, Callback callback, Exception e) {
        if (errorRes != 0) {
            target.setImageResource(errorRes);
        }
        if (callback != null) {
            callback.onError(e);
        }
    }
}
