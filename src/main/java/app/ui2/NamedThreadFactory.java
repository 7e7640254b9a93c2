/*
 * Creates named, non-daemon threads at the lowest priority. Each factory takes the next number
 * from a shared counter, so the second factory names its threads pool-2-thread-1, pool-2-thread-2
 * and so on. Threads join the security manager's thread group when one is installed, else the
 * creating thread's group.
 */
package app.ui2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);
    public final String namePrefix;
    public final ThreadGroup group;
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public NamedThreadFactory() {
        SecurityManager security = System.getSecurityManager();
        this.group = security != null ? security.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "pool-" + POOL_COUNTER.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String threadName = this.namePrefix + this.threadCount.getAndIncrement();
        // A stack size of 0 leaves the stack size to the platform.
        Thread thread = new Thread(this.group, runnable, threadName, 0L);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        // Priority 1 is Thread.MIN_PRIORITY.
        if (thread.getPriority() != 1) {
            thread.setPriority(1);
        }
        return thread;
    }
}
