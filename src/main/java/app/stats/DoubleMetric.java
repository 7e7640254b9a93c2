package app.stats;

/** Something shown on a map for a while (a slideshow frame); remove takes it off, once. */
public final class DoubleMetric {
    private Runnable remover;

    public DoubleMetric(Runnable remover) {
        this.remover = remover;
    }

    public final synchronized void remove() {
        if (this.remover != null) {
            this.remover.run();
            this.remover = null;
        }
    }
}
