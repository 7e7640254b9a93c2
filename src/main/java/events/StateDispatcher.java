package events;

/**
 * Tells a visitor about a state event in the way this dispatcher stands for.
 */
public interface StateDispatcher {

    void dispatch(StateVisitor visitor, StateEvent event);
}
