package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list row holder.
 */
public class BaseHolder extends app.list.ItemHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
