package app.sync2;

/** Ratings as stars. */
public final class RatingUtils {
    /** One star per whole point of a 0–5 rating, rounded, e.g. 3.4 gives "★★★☆☆". */
    public static String ratingToStars(double rating) {
        int stars = (int) Math.max(0, Math.min(5, Math.round(rating)));
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            sb.append(i < stars ? '\u2605' : '\u2606');
        }
        return sb.toString();
    }
}
