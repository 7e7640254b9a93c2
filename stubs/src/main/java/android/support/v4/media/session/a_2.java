// Stand-in for helpers minified into android.support.v4.media.session (support AAR not served here): the members the app calls.
package android.support.v4.media.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class a_2 {

    /** The deferred result as a listenable future: it already is one, so it is handed back as it is. */
    public static <V> h4.b_2<V> a(h4.b_2<V> deferred) {
        return deferred;
    }

    /**
     * Appends one signed value in the encoded-polyline form: shifted left one bit (inverted when
     * negative), then written 5 bits at a time, low first, each chunk + 63 with 0x20 set when more
     * chunks follow.
     */
    public static void i(long value, StringBuffer out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** The result of a finished future, waiting through interrupts; failures come as ExecutionException. */
    public static Object m(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether the alert prerequest setting is on (the one the user options screen toggles; false when unset). */
    public static boolean r() {
        return route.tracking.AppSettings.getInstance().getSettings().getBoolean2("alertPrerequest");
    }

    /** Shows a notice with an OK button; the listener (may be null) hears the tap. */
    public static void v(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
    }
}
