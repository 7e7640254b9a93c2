package com.velvono.integrations.hammerhead;

import state.ExtensionState;

import app.ui2.SessionManager;

public final class TaskRunnable implements Runnable {
    // selects which extension callback run() invokes with the argument
    public final int kind;
    public final Object argument;

    /**
     * argument must suit kind: ExtensionState for 0, String for 1 and SessionManager for any other
     * value. A mismatch throws ClassCastException in run().
     */
    public TaskRunnable(int i, Object obj) {
        this.kind = i;
        this.argument = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                XertKarooExtension$onCreate$3$1$1.releaseMutex((ExtensionState) this.argument);
                return;
            case 1:
                XertKarooExtension.applyRideMode((String) this.argument);
                return;
            default:
                XertKarooExtension.unlockActivity((SessionManager) this.argument);
                return;
        }
    }
}
