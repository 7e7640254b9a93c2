/*
 * Tick callback bound to a BikeDeviceManager: each tick calls the owner's update, and every mode
 * value leads to that same call.
 */
package app.sensors2;

import callbacks.TickListener;

public final class ControlTickListener implements TickListener {
    public final int mode;
    public final BikeDeviceManager owner;

    public ControlTickListener(BikeDeviceManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onTick() {
        switch (this.mode) {
            case 0:
                this.owner.update();
                return;
            default:
                this.owner.update();
                return;
        }
    }
}
