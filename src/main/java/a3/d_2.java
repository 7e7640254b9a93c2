package a3;

/** The permission a ride recording needs: the rider's position comes from GPS. */
public final class d_2 {
    public static final String a = "android.permission.ACCESS_FINE_LOCATION";

    private d_2() {
    }
}
