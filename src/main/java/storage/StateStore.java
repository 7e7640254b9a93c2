package storage;

/**
 * Stored state that can be brought up to date.
 */
public interface StateStore {

    void update();
}
