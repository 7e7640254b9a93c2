// Stand-in for EmojiCompat's MetadataRepoLoaderCallback merged with ContextCompat and the image loader's DrawableUtils under one shrunk name.
package P0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public abstract class g_2 {
    /** onLoaded: the emoji metadata (a B4.b_2) is ready. */
    public abstract void q(Object metadataRepo);

    /** onFailed. */
    public abstract void n(Throwable throwable);

    /** registerReceiver: not exported to other apps where the platform asks for the choice. */
    public static void s(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * toBitmap: a bitmap drawable whose bitmap already has config is returned as is; any other
     * drawable is drawn at its intrinsic size (512 px where it has none). size and scale are the
     * request's; an inexact request accepts the intrinsic size.
     */
    public static Bitmap e(Drawable drawable, Bitmap.Config config, Object size, Object scale, boolean allowInexact) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getConfig() == config) {
                return bitmap;
            }
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 512;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 512;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        android.graphics.Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
