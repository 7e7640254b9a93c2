// Stand-in for a shrunk runnable merged by kind: kind 29 runs the task it holds again (after a realm transaction).
package C7;

public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((Runnable) target).run();
    }
}
