// Stand-in for the data transport's DefaultScheduler under its shrunk name: its executor and the parts it schedules with.
package T2;

import java.util.concurrent.Executor;

public final class a_2 {
    public final Executor b;
    public final Object backendRegistry;
    public final Object workScheduler;
    public final Object eventStore;
    public final Object guard;

    public a_2(Executor executor, P2.f_2 backendRegistry, U2.c_2 workScheduler, V2.d_2 eventStore, W2.c_2 guard) {
        this.b = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
