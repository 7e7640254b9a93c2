// Stand-in for EmojiCompat's font-request load callback under its shrunk name: passes the outcome on, then stops the load's executor.
package b0;

import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 extends P0.g_2 {
    public final P0.g_2 callback;
    public final ThreadPoolExecutor executor;

    public k_2(P0.g_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void q(Object metadataRepo) {
        try {
            callback.q(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void n(Throwable throwable) {
        try {
            callback.n(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
