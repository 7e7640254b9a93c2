// Stand-in for the desugared-library j$.nio.file.Path (not served as a jar): java.nio.file.Path under the desugared name.
package j$.nio.file;

public interface Path extends java.nio.file.Path {
}
