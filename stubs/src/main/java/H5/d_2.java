// Stand-in for RxJava's Scheduler under its shrunk name, handing on to an rxjava3 Scheduler.
package H5;

import io.reactivex.rxjava3.core.Scheduler;

public final class d_2 {
    public final Scheduler scheduler;

    public d_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** createWorker. */
    public Scheduler.Worker a() {
        return scheduler.createWorker();
    }
}
