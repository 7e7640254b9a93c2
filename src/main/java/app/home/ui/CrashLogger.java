/*
 * An uncaught-exception handler where the constructor's kind picks what, if anything, is written
 * to standard output when a thread dies. Only kind 1 prints the exception itself. Kinds 0, 4 and
 * the default print fixed messages, and kinds 2 and 3 print nothing.
 */
package app.home.ui;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {

    public final /* synthetic */ int kind;

    public /* synthetic */ CrashLogger(int kind) {
        this.kind = kind;
    }

    private final void handleCrash(Thread thread, Throwable throwable) {
    }

    private final void reportError(Thread thread, Throwable throwable) {
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        switch (kind) {
            case 0:
                System.out.println("measurement details activity barfed");
                break;
            case 1:
                System.out.println(throwable.toString());
                break;
            case 2:
            case 3:
                // These kinds ignore the exception.
                break;
            case 4:
                System.out.print("display settings activity crashed");
                break;
            // Any kind not listed above lands here, including negative values and values above 4.
            default:
                System.out.println("ActivityItemView crashed");
                break;
        }
    }
}
