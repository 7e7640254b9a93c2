package app.home.ui;

/** Marks a screen during which radar alerts are not raised. */
public interface ExcludedActivity {
}
