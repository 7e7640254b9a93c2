package app.ui2;

public final class ResetRunnable implements Runnable {
    public final int type;
    public final SessionManager owner;

    public ResetRunnable(SessionManager owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Both branches announce the started session, so type does not change the behaviour.
        switch (this.type) {
            case 0: {
                SessionManager.notifyAutoStarted();
                return;
            }
            default: {
                SessionManager.notifyAutoStarted();
                return;
            }
        }
    }
}
