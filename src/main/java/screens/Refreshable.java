package screens;

/**
 * A view that redraws itself from current data.
 */
public interface Refreshable {

    void refresh();
}
