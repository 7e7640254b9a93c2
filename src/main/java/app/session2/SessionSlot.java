/*
 * Pairs a SessionRegistry with an int index, holding both fields and no behaviour.
 */
package app.session2;

public final class SessionSlot {

    public final int index;

    public final SessionRegistry registry;

    public SessionSlot(SessionRegistry sessionRegistry, int index) {
        this.index = index;
        this.registry = sessionRegistry;
    }
}
