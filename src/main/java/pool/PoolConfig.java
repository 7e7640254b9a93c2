package pool;

import routing.RouteRegistry;
import scheduling.TaskRunner;

/**
 * A connection pool's settings: the idle connections kept, the keep-alive and the connect and
 * read timeouts (the four ints, in the order given), whether retries and fast fallback are on, and
 * the failed-route registry.
 */
public final class PoolConfig {
    public final TaskRunner runner;
    public final int maxIdle;
    public final int keepAlive;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean retryOnFailure;
    public final boolean fastFallback;
    public final RouteRegistry routes;

    public PoolConfig(TaskRunner runner, int maxIdle, int keepAlive, int connectTimeout, int readTimeout, boolean retryOnFailure, boolean fastFallback, RouteRegistry routes) {
        this.runner = runner;
        this.maxIdle = maxIdle;
        this.keepAlive = keepAlive;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryOnFailure = retryOnFailure;
        this.fastFallback = fastFallback;
        this.routes = routes;
    }
}
