// Stand-in for Play services' TaskCompletionSource under its shrunk name: completes the task it holds.
package y3;

public final class h_2 {
    public final l_2 a = new l_2();

    /** setException. */
    public void a(Exception e) {
        a.g(e);
    }

    /** setResult. */
    public void b(Object result) {
        a.setResult(result);
    }
}
