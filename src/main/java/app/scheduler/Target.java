package app.scheduler;

/** Something shown for a while, one at a time (a message bar): shown, then dismissed with a reason. */
public interface Target {
    void show();

    void dismiss(int event);
}
