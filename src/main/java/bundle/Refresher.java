package bundle;

/**
 * Something that reloads its data when asked.
 */
public interface Refresher {

    void refresh();
}
