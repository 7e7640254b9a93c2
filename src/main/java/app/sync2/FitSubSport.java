package app.sync2;

/** FIT sub-sport codes written into a session marker. */
public enum FitSubSport {
    FIT_SUB_SPORT_GENERIC(0);

    public final byte code;

    FitSubSport(int code) {
        this.code = (byte) code;
    }
}
