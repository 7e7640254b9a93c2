package app.back;

/**
 * Runs a dispatcher step without arguments. Kinds 0 and 2 handle the back press (the animated and
 * the plain platform callback); kind 1 is a cancelled gesture, which clears the callback in progress.
 */
public final class BackInvokeAdapter implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final int kind;

    public BackInvokeAdapter(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            this.dispatcher.clearCallback();
        } else {
            this.dispatcher.handleBackPress();
        }
    }
}
