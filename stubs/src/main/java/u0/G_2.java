// Stand-in for androidx.recyclerview's LayoutManager under its shrunk name: the member the app calls.
package u0;

import androidx.recyclerview.widget.RecyclerView;

public abstract class G_2 extends RecyclerView.LayoutManager {
    /** smoothScrollToPosition: the list scrolls to bring position into view. */
    public void z0(RecyclerView recyclerView, int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
