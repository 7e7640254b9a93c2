/*
 * The click action for the configuration screen's reset and apply buttons; index 0 and every other
 * index alike run the owner's saveChanges.
 */
package app.home.ui;

public final class RefreshRunnable implements Runnable {
    public final int index;
    public final RecordingConfigFragment owner;

    public RefreshRunnable(final RecordingConfigFragment owner, final int index) {
        super();
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // No branch is specific to an index, so reset and apply behave the same.
        switch (this.index) {
            default: {
                this.owner.saveChanges();
                return;
            }
            case 0: {
                this.owner.saveChanges();
                return;
            }
        }
    }
}
