package elevation;

/**
 * A source of elevation readings that holds resources (such as a sensor registration) until
 * closed.
 */
public interface ElevationSource {

    void close();
}
