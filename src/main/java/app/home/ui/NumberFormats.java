package app.home.ui;

/** A screen step run once a workout load finished (ScreenTask is one). */
public interface NumberFormats extends Runnable {
}
