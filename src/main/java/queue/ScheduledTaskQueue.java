package queue;

import java.util.concurrent.TimeUnit;

import pool.BackoffPolicy;
import pool.PoolConfig;
import scheduling.TaskRunner;

/** A connection pool's clean-up queue: where it runs, its time unit, backoff and settings. */
public final class ScheduledTaskQueue {
    public final TaskRunner runner;
    public final TimeUnit unit;
    public final BackoffPolicy policy;
    public final PoolConfig config;

    public ScheduledTaskQueue(TaskRunner runner, TimeUnit unit, BackoffPolicy policy, PoolConfig config) {
        this.runner = runner;
        this.unit = unit;
        this.policy = policy;
        this.config = config;
    }
}
