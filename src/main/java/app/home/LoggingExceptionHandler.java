/*
 * Handles uncaught exceptions by printing only the throwable's toString to standard output, with
 * no stack trace.
 */
package app.home;


public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        System.out.println(throwable.toString());
    }
}
