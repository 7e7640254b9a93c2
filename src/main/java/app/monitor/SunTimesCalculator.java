package app.monitor;

/**
 * Sunrise and sunset for a day and place, from the sun's position (standard solar equations, the
 * sun's centre 0.833 degrees below the horizon). After calculate, sunrise and sunset are in ms, or
 * -1 when the sun does not rise or set that day; state is 1 at night and 0 by day.
 */
public final class SunTimesCalculator {
    public static SunTimesCalculator instance;
    private static final long J2000_MS = 946728000000L;
    private static final double DAY_MS = 86400000.0;
    public long sunrise;
    public long sunset;
    public int state;

    public void calculate(long time, double latitude, double longitude) {
        double days = (time - J2000_MS) / DAY_MS;
        double lw = Math.toRadians(-longitude);
        double cycle = Math.round(days - 0.0009 - lw / (2 * Math.PI));
        double noon = 0.0009 + lw / (2 * Math.PI) + cycle;
        double anomaly = 6.24006 + 0.0172019699 * noon;
        double center = 0.0334196 * Math.sin(anomaly) + 0.000349066 * Math.sin(2 * anomaly) + 5.236e-6 * Math.sin(3 * anomaly);
        double eclipticLongitude = anomaly + center + 1.796593063 + Math.PI;
        double transit = noon + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
        double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(Math.toRadians(23.44)));
        double phi = Math.toRadians(latitude);
        double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        if (cosHour >= 1) {
            // polar night
            this.state = 1;
            this.sunrise = -1;
            this.sunset = -1;
            return;
        }
        if (cosHour <= -1) {
            // midnight sun
            this.state = 0;
            this.sunrise = -1;
            this.sunset = -1;
            return;
        }
        double hour = Math.acos(cosHour) / (2 * Math.PI);
        this.sunrise = Math.round((transit - hour) * DAY_MS) + J2000_MS;
        this.sunset = Math.round((transit + hour) * DAY_MS) + J2000_MS;
        this.state = time > this.sunrise && time < this.sunset ? 0 : 1;
    }
}
