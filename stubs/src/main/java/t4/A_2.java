// Stand-in for Crashlytics' task-completion listeners (merged by kind under one shrunk name).
package t4;

/** Kind 2: passes a task's outcome, result or exception, on to the completion source. */
public final class A_2 implements y3.l_2.Listener {
    public final y3.h_2 source;
    public final int kind;

    public A_2(y3.h_2 source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(y3.l_2 task) {
        if (task.isSuccessful()) {
            source.b(task.getResult());
        } else {
            source.a(task.getException());
        }
    }
}
