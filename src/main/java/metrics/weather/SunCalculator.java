package metrics.weather;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset times from a position and a date, by the sunrise equation of the
 * Almanac for Computers (official zenith 90.833°, accurate to a minute or two away from the
 * poles). Times are epoch milliseconds within the local calendar day that contains the given
 * time, or -1 when the sun does not rise or does not set that day.
 */
public final class SunCalculator {
    private static final double ZENITH = 90.833;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SunCalculator() {
    }

    public static long sunrise(double latitude, double longitude, long timeMillis) {
        return event(latitude, longitude, timeMillis, true);
    }

    public static long sunset(double latitude, double longitude, long timeMillis) {
        return event(latitude, longitude, timeMillis, false);
    }

    private static long event(double latitude, double longitude, long timeMillis, boolean rise) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(timeMillis);
        int dayOfYear = local.get(Calendar.DAY_OF_YEAR);

        double lngHour = longitude / 15.0;
        double t = dayOfYear + ((rise ? 6.0 : 18.0) - lngHour) / 24.0;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sinDeg(meanAnomaly)
                + 0.020 * sinDeg(2 * meanAnomaly) + 282.634, 360.0);

        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * tanDeg(trueLongitude))), 360.0);
        double lQuadrant = Math.floor(trueLongitude / 90.0) * 90.0;
        double raQuadrant = Math.floor(rightAscension / 90.0) * 90.0;
        rightAscension = (rightAscension + lQuadrant - raQuadrant) / 15.0;

        double sinDec = 0.39782 * sinDeg(trueLongitude);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (cosDeg(ZENITH) - sinDec * sinDeg(latitude)) / (cosDec * cosDeg(latitude));
        if (cosH > 1.0 || cosH < -1.0) {
            return -1L;
        }
        double hourAngle = rise ? 360.0 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
        hourAngle /= 15.0;

        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        double utHours = normalize(localMeanTime - lngHour, 24.0);

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        long result = utc.getTimeInMillis() + Math.round(utHours * 3600000.0);

        // Keep the event inside the local day that holds timeMillis.
        Calendar midnight = (Calendar) local.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        while (result < start) {
            result += DAY;
        }
        while (result >= start + DAY) {
            result -= DAY;
        }
        return result;
    }

    private static double normalize(double value, double range) {
        double v = value % range;
        return v < 0 ? v + range : v;
    }

    private static double sinDeg(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double cosDeg(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    private static double tanDeg(double deg) {
        return Math.tan(Math.toRadians(deg));
    }
}
