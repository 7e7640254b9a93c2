package app.widget;

/** A widget view that redraws its content from its data source. */
public interface Refreshable {
    void refresh();
}
