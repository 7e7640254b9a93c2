package channels;

/**
 * Listens on one of the registry's channels; index says which kind of channel it is.
 */
public class ChannelListener {

    public final int index;
    public final ChannelRegistry registry;

    public ChannelListener(int index, ChannelRegistry registry) {
        this.index = index;
        this.registry = registry;
    }
}
