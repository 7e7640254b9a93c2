package app.format;

import com.velvono.xertebc.ShiftController;

/** Difficulty as stars: one per 20 points, between one and five. */
public final class RatingFormatter {
    public static String ratingToStars(double difficulty) {
        return ShiftController.getDifficultyStar(difficulty);
    }
}
