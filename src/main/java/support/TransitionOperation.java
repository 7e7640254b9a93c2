package support;

/**
 * One fragment operation of a transition, as logged while it runs.
 */
public class TransitionOperation {
}
