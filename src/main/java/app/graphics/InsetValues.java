/*
 * Immutable left, top, right and bottom pixel sizes that compare by value. The private constructor
 * forces creation through of, which hands back the shared NONE for all-zero input.
 */
package app.graphics;

/** Four edge sizes in pixels. */
public final class InsetValues {
    public static final InsetValues NONE = new InsetValues(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private InsetValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** All zero sizes share one instance. */
    public static InsetValues of(int left, int top, int right, int bottom) {
        // Equality is by value, so callers should still compare with equals; sharing NONE only
        // saves an allocation.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new InsetValues(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof InsetValues)) {
            return false;
        }
        InsetValues other = (InsetValues) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public final int hashCode() {
        // Folds the four sizes with multiplier 31; for example (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
