/*
 * Runnable that carries one scan result to BleScanCallback.handleScanResult on the thread of the
 * handler it is posted to.
 */
package app.sensors2;

import android.bluetooth.le.ScanResult;

public final class ScanResultTask implements Runnable {
    /**
     * 0 marks a single result and 1 a batch entry, and both cases run the same handling.
     */
    public final int mode;
    public final BleScanCallback callback;
    public final ScanResult result;

    public ScanResultTask(BleScanCallback callback, ScanResult result, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: this.callback.handleScanResult(this.result); return;
            default: this.callback.handleScanResult(this.result); return;
        }
    }
}
