/*
 * Error handler that ignores the two paths it receives and throws the exception it was given, so
 * the caller sees the original exception. A null argument instead produces a NullPointerException
 * from the checks.
 */
package app.files;

import j$.nio.file.Path;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class RethrowingErrorHandler implements Function3 {
    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    public static final RethrowingErrorHandler INSTANCE = new RethrowingErrorHandler();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        try {
            Path path = (Path) obj;
            Path path2 = (Path) obj2;
            Exception exc = (Exception) obj3;
            Intrinsics.checkNotNullParameter(path, "<unused var>");
            Intrinsics.checkNotNullParameter(path2, "<unused var>");
            Intrinsics.checkNotNullParameter(exc, "exception");
            throw exc;
        } catch (Throwable thrown) {
            // The original throwable propagates unwrapped, even though invoke declares no checked
            // exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable escapes as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
