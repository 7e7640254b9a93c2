// Stand-in for the desugared-library j$.nio.file.FileVisitResult (not served as a jar): the same constants as java.nio.file.FileVisitResult.
package j$.nio.file;

public enum FileVisitResult {
    CONTINUE,
    TERMINATE,
    SKIP_SUBTREE,
    SKIP_SIBLINGS
}
