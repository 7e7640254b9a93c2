package app.ui3;

/** A view that redraws its content from its data source. */
public interface Refreshable {
    void refresh();
}
