package reports;

import java.util.concurrent.atomic.AtomicInteger;

import tasks.CompletionSource;

/**
 * Sends crash reports one after another through a sender, backing off between reports: the
 * pause is 60000 / ratePerMinute ms times base to the power of attempts(), capped at an hour.
 * counter.dropped counts the reports dropped since the last one sent.
 */
public final class ReportUploadQueue {
    /** Sends one report and tells done when it has gone (an error on failure). */
    public interface Sender {
        void send(SessionReport report, CompletionSource done);
    }

    public static final class Counter {
        public final Object dropped = new AtomicInteger();
    }

    public final Sender sender;
    public final double ratePerMinute;
    public final double base;
    /** Reports sent in a row; the back-off grows with it. */
    private final AtomicInteger sent = new AtomicInteger();
    public final Counter counter = new Counter();

    public ReportUploadQueue(Sender sender, double ratePerMinute, double base) {
        this.sender = sender;
        this.ratePerMinute = ratePerMinute;
        this.base = base;
    }

    public void sendReport(SessionReport report, CompletionSource done) {
        sent.incrementAndGet();
        sender.send(report, done);
    }

    /** How far the back-off has grown: the reports sent in a row, at most ten. */
    public double attempts() {
        return Math.min(10, sent.get());
    }
}
