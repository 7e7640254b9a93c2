package events;

/**
 * A change of a state machine's state, as passed to its visitors.
 */
public class StateEvent {

    public final int from;
    public final int to;

    public StateEvent(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
