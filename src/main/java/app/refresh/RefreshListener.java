package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Told when content should be loaded again; a pull on a SwipeRefreshLayout asks for a reload. */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    void onReload();

    @Override
    default void onRefresh() {
        onReload();
    }
}
