package common;

/**
 * Something whose display state is set from outside (0 is the reset state).
 */
public interface StateListener {

    void setState(int state);
}
