// Stand-in for EmojiCompat's background default-font loader under its shrunk name: loads the system emoji font off the main thread.
package O2;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.home.ui.BackgroundTask;

/** The load itself is the app's BackgroundTask kind 9, run on a one-thread executor it shuts down when done. */
public final class j_2 implements b0.i {
    public final Context a;

    public j_2(Context context) {
        this.a = context.getApplicationContext();
    }

    @Override
    public void a(P0.g_2 callback) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                runnable -> new Thread(runnable, "EmojiCompatInitializer"));
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new BackgroundTask(this, callback, executor, 9));
    }
}
