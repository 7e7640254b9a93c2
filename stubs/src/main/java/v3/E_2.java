// Stand-in for the measurement SDK's local event store under its shrunk name: events kept until sent.
package v3;

import java.util.ArrayList;
import java.util.List;

public final class E_2 extends I7.d_2 {
    public final List<Object> events = new ArrayList<>();

    public E_2(g0_2 core) {
        super(core);
    }

    /** Drops every stored event (the app id changed). */
    public synchronized void T() {
        events.clear();
    }
}
