package app.trainer;

/**
 * One interval spec read from an encoded workout: the group label, the power type and value,
 * the second value (weight: a duration or a balance target, as kind says) and flags (1 ramp
 * from the previous spec, 2 constant slope power).
 */
public final class IntervalSpec {
    public int flag;
    public String label;
    public int type;
    public double rawPower;
    public int kind;
    public double weight;
}
