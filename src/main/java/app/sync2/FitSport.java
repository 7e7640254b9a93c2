package app.sync2;

/** FIT sport codes written into a session marker. */
public enum FitSport {
    FIT_SPORT_GENERIC(0),
    FIT_SPORT_RUNNING(1),
    FIT_SPORT_CYCLING(2),
    FIT_SPORT_SWIMMING(5),
    FIT_SPORT_TRAINING(10),
    FIT_SPORT_ROWING(15);

    public final byte code;

    FitSport(int code) {
        this.code = (byte) code;
    }
}
