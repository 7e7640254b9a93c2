/*
 * Wraps the error step of a recursive copy as a two-argument function. Given a path and the
 * exception raised for it, it forwards both to i4.b_2.w, together with the stored error handler
 * and the source, target and backup roots, and returns that result. The super call passes arity 2
 * and the referenced function's name and JVM signature to t6.g_2.
 */
package app.files;

import j$.nio.file.Path;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class RecursiveErrorFunction extends t6.g_2 implements Function2 {
    public final Function3 errorHandler;
    public final Path sourceRoot;
    public final Path targetRoot;
    public final Path backupRoot;

    public RecursiveErrorFunction(Function3 errorHandler, Path sourceRoot, Path targetRoot, Path backupRoot) {
        super(2, t6.h_2.class, "error", "copyToRecursively$error$PathsKt__PathRecursiveFunctionsKt(Lkotlin/jvm/functions/Function3;Ljava/nio/file/Path;Ljava/nio/file/Path;Ljava/nio/file/Path;Ljava/nio/file/Path;Ljava/lang/Exception;)Ljava/nio/file/FileVisitResult;", 0);
        this.errorHandler = errorHandler;
        this.sourceRoot = sourceRoot;
        this.targetRoot = targetRoot;
        this.backupRoot = backupRoot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Path path = (Path) obj;
        Exception exc = (Exception) obj2;
        // Both arguments must be non-null; unlike RecursiveCopyErrorHandler, a null exception is
        // rejected here rather than taken as success.
        Intrinsics.checkNotNullParameter(path, "p0");
        Intrinsics.checkNotNullParameter(exc, "p1");
        return i4.b_2.w(this.errorHandler, this.sourceRoot, this.targetRoot, this.backupRoot, path, exc);
    }
}
