package app.compat;

/** Told when an insets animation of the view it is set on starts. */
public interface InsetsAnimation {
    void onStart(Object animation);
}
