package adjust;

/**
 * Steps requested (for example by holding a button) but not yet applied to a setting.
 */
public class StepAccumulator {

    public double pending;
}
