package events;

/**
 * Follows a state machine: entering, updating and leaving a state, a reset, or nothing to do.
 */
public interface StateVisitor {

    void onEnter(StateEvent event);

    void onUpdate(StateEvent event);

    void onExit(StateEvent event);

    void onReset();

    void onIdle();
}
