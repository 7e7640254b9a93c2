/*
 * Ends an interval through an Accumulator whose limit is the model's duration in milliseconds.
 * reset re-arms the accumulator, and nextInterval polls it, returning the moment the limit was
 * crossed, or -1 while it has not been.
 */
package app.trainer;

import app.sync2.TaskDispatcher;

public final class AccumulatorSource  extends ModelSession {

    @Override
    public final synchronized void reset(long timeMillis){
       super.reset(timeMillis);
       Accumulator stats = this.fastStats;
       stats.limit = this.model.getDurationMillis();
       stats.finished = false;
       stats.finishTime = -1;
       this.setTargetPower(1.0);
       this.commitSample(timeMillis);
    }

    @Override
    public final long nextInterval( TaskDispatcher dispatcher, long timeMillis) {
        this.fastStats.getCount(timeMillis);
        Accumulator stats = this.fastStats;
       return  (stats.finished)? stats.finishTime : -1;
   }

    public AccumulatorSource ( String profileName, PowerModel model) {
       super(profileName, model);
    }
}
