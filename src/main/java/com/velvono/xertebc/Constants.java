/*
 * Holds two shared lookup arrays: eleven focus type names and ten integer focus durations.
 */
package com.velvono.xertebc;

/**
 * This class stores large static arrays of constants
 */
public class Constants {
    public static String[] focusTypes = {
            "Power Sprinter",
            "Road Sprinter",
            "Pursuiter",
            "Puncheur",
            "Breakaway Specialist",
            "Rouleur",
            "GC Specialist",
            "Climber",
            "Sprint Time-Trialist",
            "Time-Trialist",
            "Endurance"
    };

    /**
     * Ten values in ascending order, one fewer than the eleven names in focusTypes.
     */
    public static int[] focusDurations = {
        70, 150, 210, 270, 330, 420, 540, 900, 2400, 5400
    };
}
