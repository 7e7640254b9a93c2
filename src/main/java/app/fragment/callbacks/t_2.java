package app.fragment.callbacks;

/** The owner of a reloadable part r (shrunk name kept): reload() asks r to load again (J). */
public final class t_2 {
    /** Loads its content again. */
    public interface Reloadable {
        void J();
    }

    public final Reloadable r;

    public t_2(Reloadable r) {
        this.r = r;
    }
}
