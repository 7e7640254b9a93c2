/*
 * Turns in-memory image data into either a ready image or a readable source, and tags every result
 * as coming from memory. Bitmaps and drawables become ImageFetchResult values, while byte arrays
 * and byte buffers become SourceFetchResult values with no MIME type.
 */
package image.fetch;

import A0.s_2;

import H0.r_2;

import I0.h_2;

import P0.g_2;

import T0.j_2;
import T0.o_2;

import U0.d_2;

import app.handler.b_2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;

public final class DecodeFetcher implements Fetcher {
    // 0: bitmap, 1: byte array, 2: byte buffer, otherwise: drawable
    public final int kind;
    public final Object input;
    public final o_2 options;

    public DecodeFetcher(Object data, o_2 options, int kind) {
        this.kind = kind;
        this.input = data;
        this.options = options;
    }

    @Override
    public final Object fetch(g6.c_2 continuation) {
        h_2 dataSource = h_2.MEMORY;
        o_2 options = this.options;
        Object data = this.input;
        switch (this.kind) {
            case 0:
                // A Bitmap is wrapped using the resources of options.a and is reported as not
                // sampled.
                return new ImageFetchResult(r_2.c(new BitmapDrawable(options.a.getResources(), (Bitmap) data)), false, dataSource);
            case 1:
                r7.f_2 buffer = new r7.f_2();
                buffer.O((byte[]) data);
                return new SourceFetchResult(new I0.r_2(buffer, options.f, null), null, dataSource);
            case 2:
                ByteBuffer byteBuffer = (ByteBuffer) data;
                // Unlike the byte-array case, which passes null here, this case also passes the
                // original ByteBuffer inside an I0.f_2 as the third argument.
                return new SourceFetchResult(new I0.r_2(b_2.k(new ByteBufferSource(byteBuffer)), options.f, new I0.f_2(byteBuffer)), null, dataSource);
            default:
                Drawable drawable = (Drawable) data;
                // Both platform VectorDrawable and s_2 instances count as vectors; the flag
                // becomes the result's isSampled value, so only rasterized drawables report true.
                boolean isVector = (drawable instanceof VectorDrawable) || (drawable instanceof s_2);
                if (isVector) {
                    // vector drawables are rasterized to a bitmap of the requested size
                    drawable = new BitmapDrawable(options.a.getResources(), g_2.e(drawable, j_2.a(options), options.b, options.c, options.d == d_2.INEXACT));
                }
                return new ImageFetchResult(r_2.c(drawable), isVector, dataSource);
        }
    }
}
