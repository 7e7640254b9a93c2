// Stand-in for the image loader's source-backed ImageSource (shrunk name): encoded bytes from a source, with how to read them.
package I0;

public final class r_2 extends p_2 {
    /** The bytes (a buffer or buffered source). */
    public final Object source;
    /** The file system the source belongs to. */
    public final Object fileSystem;
    /** Where the bytes came from, or null. */
    public final f_2 metadata;

    public r_2(Object source, Object fileSystem, f_2 metadata) {
        this.source = source;
        this.fileSystem = fileSystem;
        this.metadata = metadata;
    }
}
