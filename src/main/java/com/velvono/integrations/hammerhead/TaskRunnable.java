package com.velvono.integrations.hammerhead;

import kotlinx.coroutines.sync.Mutex;

public final class TaskRunnable implements Runnable {
    // selects which extension callback run() invokes with the argument
    public final int kind;
    public final Object argument;

    /**
     * argument must suit kind: the environment String for 1, else the Mutex to release. A mismatch
     * throws ClassCastException in run().
     */
    public TaskRunnable(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                XertKarooExtension.releaseMutex((Mutex) this.argument);
                return;
            case 1:
                XertKarooExtension.applyRideMode((String) this.argument);
                return;
            default:
                XertKarooExtension.releaseMutex((Mutex) this.argument);
                return;
        }
    }
}
