// Stand-in for androidx.activity's fully-drawn reporting executor under its shrunk name: runs the latest task once on the main thread.
package c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.home.ui.DispatchTask;

/** execute keeps the task in p and posts DispatchTask kind 28, which runs p once and clears it. */
public final class h_2 implements Executor {
    public Runnable p;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        p = task;
        handler.post(new DispatchTask(28, this));
    }
}
