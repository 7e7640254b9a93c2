package app.workout;

/** An action on two values. */
public interface BiAction {
    void invoke(Object first, Object second);
}
