// Stand-in for Firebase's event Publisher under its shrunk name.
package J4;

/** Publishes an event to the subscribers of its type. */
public interface a_2 {
    void publish(Object event);
}
