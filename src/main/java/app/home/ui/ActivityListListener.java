package app.home.ui;

/** Told when the user picked a list screen's result and the screen closed. */
public interface ActivityListListener {
    void onSelected(ActivityListFragment fragment);
}
