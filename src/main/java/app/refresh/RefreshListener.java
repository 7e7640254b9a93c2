package app.refresh;

/** Told when content should be loaded again. */
public interface RefreshListener {
    void onReload();
}
