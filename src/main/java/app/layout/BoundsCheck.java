package app.layout;

/**
 * Tests a child's start and end against the parent's. flags holds, for each of the four
 * comparisons (child start vs parent start, child start vs parent end, child end vs parent start,
 * child end vs parent end, at bit offsets 0, 4, 8 and 12), which outcomes are accepted:
 * 1 greater, 2 equal, 4 less. matches is true when every comparison that has accepted outcomes
 * has one of them.
 */
public final class BoundsCheck {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    public static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    public final boolean matches() {
        int flags = this.flags;
        if ((flags & 0x7) != 0 && (flags & compare(this.childStart, this.parentStart)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(this.childStart, this.parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(this.childEnd, this.parentStart) << 8)) == 0) {
            return false;
        }
        return (flags & 0x7000) == 0 || (flags & (compare(this.childEnd, this.parentEnd) << 12)) != 0;
    }
}
