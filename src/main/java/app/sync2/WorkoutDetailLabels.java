package app.sync2;

/** Labels for a training plan's details. */
public final class WorkoutDetailLabels {
    /** The difficulty (0–5 scale) as a word. */
    public static String getDifficultyLabel(double difficulty) {
        if (difficulty < 1.5) {
            return "Easy";
        }
        if (difficulty < 2.5) {
            return "Moderate";
        }
        if (difficulty < 3.5) {
            return "Hard";
        }
        return difficulty < 4.5 ? "Very Hard" : "Extreme";
    }
}
