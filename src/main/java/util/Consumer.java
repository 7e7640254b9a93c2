package util;

/**
 * Takes each event it is given.
 */
public interface Consumer extends functions.Consumer {
}
