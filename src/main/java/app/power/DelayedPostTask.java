/*
 * Runnable that, when run, pushes a SampleEvent carrying its ride session and the timestamp
 * captured at construction, read as milliseconds, onto that session's sensor observable.
 */
package app.power;

import j$.util.Optional;

import java.util.concurrent.TimeUnit;

import events.SampleEvent;

public final class DelayedPostTask implements Runnable {
    public final RideSession owner;
    public final long timestamp;

    public DelayedPostTask(RideSession rideSession, long timestamp) {
        this.owner = rideSession;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RideSession rideSession = this.owner;
        rideSession.sensorObservable.push(new SampleEvent(Optional.of(rideSession), this.timestamp, TimeUnit.MILLISECONDS));
    }
}
