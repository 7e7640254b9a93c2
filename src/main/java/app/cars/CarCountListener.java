package app.cars;

/** Told to redraw when the passing-car count changed. */
public interface CarCountListener {
    void refresh();
}
