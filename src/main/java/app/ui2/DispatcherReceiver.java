package app.ui2;

import app.sync2.TaskDispatcher;

/** Handed the dispatcher that finished its work. */
public interface DispatcherReceiver {
    void onResult2(TaskDispatcher taskDispatcher);
}
