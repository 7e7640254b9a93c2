/*
 * Runnable that calls one of two no-argument XertKarooExtension callbacks, picked by the kind
 * fixed at construction.
 */
package com.velvono.integrations.hammerhead;

public final class DispatchRunnable implements Runnable {
    // selects which extension callback run() invokes
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 calls noOpSecond; every other value, negatives included, calls noOpFirst.
        if (kind == 0) {
            XertKarooExtension.noOpSecond();
        } else {
            XertKarooExtension.noOpFirst();
        }
    }
}
