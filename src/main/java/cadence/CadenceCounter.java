package cadence;

import bundle.SumBuffer;

/**
 * Follows the crank counters of a cadence sensor: cumulative crank revolutions and cumulative
 * event time, both 16-bit counters that roll over.
 */
public class CadenceCounter {

    public final SumBuffer revolutions = new SumBuffer(16);
    public final SumBuffer eventTimes = new SumBuffer(16);

    public void update(int crankRevolutions, int crankEventTime) {
        revolutions.add(crankRevolutions);
        eventTimes.add(crankEventTime);
    }
}
