package Q;

/**
 * A shrunk class merged by kind: a range of whole values from start to end. Kind 3 is the workout
 * filter's duration range, kind 2 its difficulty range; 0 to 0 means no limit. The filter screens
 * read it as RangeFilter, AlarmTimes and FieldSettings.
 */
public final class o_2 extends app.compat.RangeFilter {
    public final int kind;

    public o_2(int min, int max, int kind) {
        this.start = min;
        this.end = max;
        this.kind = kind;
    }
}
