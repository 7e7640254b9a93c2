// Stand-in for EmojiCompat's MetadataRepoLoader under its shrunk name: starts loading the emoji metadata.
package b0;

public interface i {
    /** load: callback hears the metadata or the failure. */
    void a(P0.g_2 callback);
}
