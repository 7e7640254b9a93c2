package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list adapter base, working with BaseHolder rows.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseHolder> {
}
