// Stand-in for Firebase's UiExecutor under its shrunk name: runs tasks on the main thread.
package o4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum j_2 implements Executor {
    INSTANCE;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        MAIN.post(command);
    }
}
