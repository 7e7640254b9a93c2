package filters;

/**
 * Keeps the items it accepts.
 */
public interface ItemFilter {

    boolean test(Object item);
}
