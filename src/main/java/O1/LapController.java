package O1;

/**
 * How laps are split during a ride: MODE_MANUAL (the lap button), MODE_DISTANCE (every lap
 * distance) or MODE_TIME (every lap time). Starting an activity returns to manual laps.
 */
public final class LapController {
    public static final int MODE_MANUAL = 0;
    public static final int MODE_DISTANCE = 1;
    public static final int MODE_TIME = 2;

    public static LapController controller;

    public int mode = MODE_MANUAL;

    public static synchronized LapController getController() {
        if (controller == null) controller = new LapController();
        return controller;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
