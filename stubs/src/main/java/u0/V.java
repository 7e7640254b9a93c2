// Stand-in for androidx.recyclerview's RecyclerView.ViewHolder under its shrunk name (AAR not served here).
package u0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row's view holder; o is the row view (itemView) under its shrunk name. */
public abstract class V extends RecyclerView.ViewHolder {
    public final View o;

    public V(View itemView) {
        super(itemView);
        this.o = itemView;
    }

    /** getAdapterPosition. */
    public final int b() {
        return getAdapterPosition();
    }
}
