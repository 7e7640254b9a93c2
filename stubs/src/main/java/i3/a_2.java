// Stand-in for small Play services and androidx helpers merged under one shrunk name: the members the app calls.
package i3;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class a_2 {
    private a_2() {
    }

    /** isInstantApp: whether this app runs as an instant app. */
    public static boolean C(Context context) {
        return context.getPackageManager().isInstantApp();
    }

    /** Shows the view (visible) or removes it from the layout, with action as its click handler (none when null). */
    public static void O(View view, Runnable action, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(action == null ? null : v -> action.run());
    }

    /** mmap: the file behind uri mapped read-only, or null when it cannot be opened. */
    public static MappedByteBuffer J(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
