// Stand-in for CircularProgressBar's progress direction (obfuscated name kept; AAR not served here).
package h5;

public enum b_2 {
    TO_RIGHT,
    TO_LEFT
}
