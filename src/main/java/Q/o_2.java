package Q;

/**
 * A shrunk class merged by kind: a range of whole values from b to c. Kind 3 is the workout
 * filter's duration range, kind 2 its difficulty range; 0 to 0 means no limit.
 */
public final class o_2 {
    public int b;
    public int c;
    public final int kind;

    public o_2(int min, int max, int kind) {
        this.b = min;
        this.c = max;
        this.kind = kind;
    }
}
