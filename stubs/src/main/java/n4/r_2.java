// Stand-in for Firebase's restricted publisher under its shrunk name: a publisher a component declared no events for.
package n4;

/** Every event is outside what was declared, so each one is refused. */
public final class r_2 implements J4.a_2 {
    @Override
    public void publish(Object event) {
        throw new IllegalArgumentException("Attempting to publish an undeclared event " + event + ".");
    }
}
