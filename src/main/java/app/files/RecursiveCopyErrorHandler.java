/*
 * Handles the end of a directory visit during a recursive copy, given the directory and an
 * IOException that is null when the visit succeeded. Each call first pops the newest entry off the
 * shared pendingDirs list. With no exception the walk continues. Otherwise the directory and
 * exception go to i4.b_2.w, together with the stored error handler and the source, target and
 * backup roots, and that result is returned.
 */
package app.files;

import j$.nio.file.FileVisitResult;
import j$.nio.file.Path;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class RecursiveCopyErrorHandler implements Function2 {
    public final ArrayList pendingDirs;
    public final Function3 errorHandler;
    public final Path sourceRoot;
    public final Path targetRoot;
    public final Path backupRoot;

    public RecursiveCopyErrorHandler(ArrayList pendingDirs, Function3 errorHandler, Path sourceRoot, Path targetRoot, Path backupRoot) {
        this.pendingDirs = pendingDirs;
        this.errorHandler = errorHandler;
        this.sourceRoot = sourceRoot;
        this.targetRoot = targetRoot;
        this.backupRoot = backupRoot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Path path = (Path) obj;
        IOException iOException = (IOException) obj2;
        Intrinsics.checkNotNullParameter(path, "directory");
        // The pop comes before the null check, so the list shrinks on success and failure alike;
        // pendingDirs must not be empty, since removeLast throws on an empty list.
        kotlin.collections.CollectionsKt.removeLast(this.pendingDirs);
        if (iOException == null) {
            return FileVisitResult.CONTINUE;
        }
        return i4.b_2.w(this.errorHandler, this.sourceRoot, this.targetRoot, this.backupRoot, path, iOException);
    }
}
