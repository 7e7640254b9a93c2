// Stand-in for the image loader's DataSource enum (obfuscated name kept; library not served here).
package I0;

/** Where a loaded image came from. */
public enum h_2 {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK
}
