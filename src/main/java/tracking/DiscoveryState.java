package tracking;

/**
 * Whether the recording screen is in discovery (tour) mode, where edits are blocked.
 */
public final class DiscoveryState {

    private static final DiscoveryState INSTANCE = new DiscoveryState();

    public volatile boolean active;

    private DiscoveryState() {
    }

    public static DiscoveryState getInstance() {
        return INSTANCE;
    }
}
