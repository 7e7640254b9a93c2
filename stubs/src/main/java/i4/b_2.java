// Stand-in for small okhttp and kotlin-stdlib helpers merged under one shrunk name: the members the app calls.
package i4;

import android.view.View;
import android.widget.Toast;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import data.store.AttributeStore;
import kotlin.jvm.functions.Function3;

public final class b_2 {
    private b_2() {
    }

    /** okhttp's task log line: queue, message and task. */
    public static void d(Logger logger, f7.a_2 task, f7.c_2 queue, String message) {
        logger.log(Level.FINE, queue.name + " " + String.format("%-22s", message) + ": " + task.name);
    }

    /** A duration (ns) for the task log, in s, ms or µs. */
    public static String y(long nanos) {
        if (nanos <= -999_500_000L || nanos >= 999_500_000L) {
            return String.format("%6d s ", (nanos + (nanos < 0 ? -500_000_000L : 500_000_000L)) / 1_000_000_000L);
        }
        if (nanos <= -999_500L || nanos >= 999_500L) {
            return String.format("%6d ms", (nanos + (nanos < 0 ? -500_000L : 500_000L)) / 1_000_000L);
        }
        return String.format("%6d µs", (nanos + (nanos < 0 ? -500L : 500L)) / 1_000L);
    }

    /** A header name: not empty, printable ASCII only. */
    public static void F(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= '\u0020' || c >= '\u007f') {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
    }

    /** A header value: tab or printable ASCII only. */
    public static void G(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < '\u0020' || c >= '\u007f')) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in " + name + " value");
            }
        }
    }

    /** Adds a header (name, value) to the store's name/value list, the value trimmed. */
    public static void p(AttributeStore headers, String name, String value) {
        headers.entries.add(name);
        headers.entries.add(value.trim());
    }

    /** Whether a request of this method may carry a body. */
    public static boolean S(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * A failure during a recursive copy: onError hears the source path, where it was to go (under
     * target) and the exception; TERMINATE stops the walk, anything else skips the subtree.
     * backup is where replaced files are kept and plays no part here.
     */
    public static FileVisitResult w(Function3 onError, Path source, Path target, Path backup, Path path, Exception exception) {
        Path destination = target.resolve(source.relativize(path).toString());
        Object decision = onError.invoke(path, destination, exception);
        return "TERMINATE".equals(String.valueOf(decision)) ? FileVisitResult.TERMINATE : FileVisitResult.SKIP_SUBTREE;
    }

    /** Shows text briefly over view's window (longer when longer is set); nothing once the view is gone. */
    public static void W(String text, View view, boolean unusedA, boolean unusedB, boolean longer) {
        if (view == null) {
            return;
        }
        Toast.makeText(view.getContext(), text, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
