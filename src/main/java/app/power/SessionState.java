package app.power;

import stats.StatsCollector;

/** Shared by all ride sessions: the power statistics of the session now running (null before any). */
public final class SessionState {
    public static SessionState instance;
    public StatsCollector stats;

    public void configure(StatsCollector stats) {
        this.stats = stats;
    }
}
