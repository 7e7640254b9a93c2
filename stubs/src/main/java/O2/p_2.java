// Stand-in for a shrunk background task merged by kind: kind 1 opens a realm for an async open (io.realm.Y).
package O2;

import app.async.WorkerTask;

/**
 * Kind 1: opens the realm of the task's configuration here, in the background, so the later
 * open on the caller's thread is quick, then tells the task's callback through its notifier; a
 * failure goes the same way as a WorkerTask kind 18.
 */
public final class p_2 implements Runnable {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        io.realm.Y task = (io.realm.Y) target;
        try {
            io.realm.Realm.getInstance(task.configuration).close();
            task.notifier.addTransactionCallback(() ->
                    ((w1.c_2) task.q_2).q.onResult_2(io.realm.Realm.getInstance(task.configuration)));
        } catch (Throwable failure) {
            task.notifier.addTransactionCallback(new WorkerTask(18, task, failure, false));
        }
    }
}
