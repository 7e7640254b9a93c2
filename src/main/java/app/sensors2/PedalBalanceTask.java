/*
 * Converts one pedal power balance reading into a left/right power split, stores the raw values on
 * the owning BikePowerReceiver and publishes a PowerBalanceSample through the owner's service
 * reference.
 */
package app.sensors2;

public final class PedalBalanceTask implements Runnable {
    public final BikePowerReceiver owner;
    public final int percent;
    public final boolean right;

    public PedalBalanceTask(BikePowerReceiver owner, int percent, boolean right) {
        this.owner = owner;
        this.percent = percent;
        this.right = right;
    }

    @Override
    public final void run() {
        int percent = this.percent;
        // Negative percentages are dropped: nothing is stored and nothing is published.
        if (percent >= 0) {
            this.owner.rightPedalFlag = this.right;
            double leftShare = (double) percent;
            // The stored balance is percent / 100, even when the idle rule below publishes an even
            // split.
            this.owner.pedalBalance = leftShare / 100.0d;
            double rightShare = 50.0d;
            // After 1500 ms without a power change the balance falls back to an even split.
            if (this.owner.idleMs >= 1500) {
                leftShare = 50.0d;
            } else if (this.right) {
                rightShare = leftShare;
                leftShare = (double) (100 - percent);
            } else {
                rightShare = (double) (100 - percent);
            }
            new PowerBalanceSample(leftShare, rightShare).publishWeak(this.owner.serviceRef);
        }
    }
}
