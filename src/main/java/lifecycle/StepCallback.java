package lifecycle;

/**
 * Called when a multi-step process moves on a step.
 */
public interface StepCallback {

    void onStep();
}
