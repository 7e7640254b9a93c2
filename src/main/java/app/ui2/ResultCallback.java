/*
 * Declares one callback, onResult2, which takes a TaskDispatcher.
 */
package app.ui2;

import app.sync2.TaskDispatcher;

public interface ResultCallback {
    void onResult2(TaskDispatcher callback);
}
