package app.format;

import com.velvono.xertebc.ShiftController;

/** The difficulty rating (0 to 5) as stars. */
public final class RatingFormatter {
    public static String ratingToStars(double difficulty) {
        return ShiftController.getDifficultyStar(difficulty);
    }
}
