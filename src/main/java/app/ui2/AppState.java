package app.ui2;

/** The app-wide state object; getting it makes sure it exists before a ride task runs. */
public final class AppState {
    public static AppState instance;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
