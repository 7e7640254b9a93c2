/*
 * List adapter that shows ListItem rows from a layout resource chosen at construction and marks
 * them according to a fixed mode. onCreateViewHolder inflates the layout and caches its child
 * views in an ItemViewHolder. onBindViewHolder fills in the title, subtitle and icon, sets the
 * check icon, attaches a BackgroundTask built from the adapter, holder and item, and then lets the
 * ActivityListFragment listener adjust the row. Callers assign items and selectedPosition
 * directly, and nothing in this class notifies observers after they change.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.home.ui.ActivityListFragment;
import app.home.ui.BackgroundTask;
import recycler.BaseHolder;
import recycler.BaseListAdapter;
import singleton.StringResources;

public final class ItemAdapter extends BaseListAdapter {

    /**
     * Mode 0 hides the check icon, mode 1 shows a marked checkbox on every row, and mode 2 shows a
     * check only on selectedPosition. Any other value leaves the check view untouched.
     */
    public final int mode;
    public final int layoutRes;
    /**
     * Every element must be a ListItem, because onBindViewHolder casts each one.
     */
    public ArrayList items = new ArrayList<>();
    public ActivityListFragment listener;
    /**
     * This is read only in mode 2, and because it starts at 0 the first row is checked until a
     * caller changes it.
     */
    public int selectedPosition;

    public ItemAdapter(int mode, int i) {
        this.mode = mode;
        layoutRes = i;
        this.selectedPosition = 0;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        ItemViewHolder holder_ = (ItemViewHolder) holder;

        ListItem item = (ListItem) items.get(position);

        String title = item.getTitle();
        // A null title or subtitle leaves the view's current text in place, and a view missing
        // from the layout is skipped.
        if (title != null) {
            if (holder_.titleView != null) {
                holder_.titleView.setText(title);
            }
        }
        String subtitle = item.getSubtitle();
        if (subtitle != null) {
            if (holder_.subtitleView != null) {
                holder_.subtitleView.setText(subtitle);
            }
        }
        final int iconRes = item.getIconRes();
        // iconView is not null-checked, so layoutRes must contain a resultIcon view.
        holder_.iconView.setImageResource(iconRes);

        switch (mode) {
            case 1:
                if (holder_.checkView != null) {
                    holder_.checkView.setVisibility(View.VISIBLE);
                    holder_.checkView.setImageResource(R.drawable.ic_checkbox_marked);
                }
                break;
            case 2:
                if (position == this.selectedPosition) {
                    if (holder_.checkView != null) {
                        holder_.checkView.setVisibility(View.VISIBLE);
                        holder_.checkView.setImageResource(R.drawable.ic_check_big);
                    }
                } else {
                    if (holder_.checkView != null) {
                        holder_.checkView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 0:
                if (holder_.checkView != null) {
                    holder_.checkView.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // A new task is built on every bind, so it carries the item currently bound to this
        // holder.
        BackgroundTask action = new BackgroundTask(this, holder, item, 17);

        StringResources.setOnClick(holder_.itemView, action);

        // The listener runs last, so the fragment sees the row after every field is set.
        if (listener != null) listener.bindViewHolder(holder, holder.itemView);
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // With attachToRoot false, the parent supplies only layout params and the view is returned
        // unattached.
        View view = inflater.inflate(layoutRes, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        View view2 = view.findViewById(R.id.resultTitle);
        holder.titleView = (TextView) view2;
        holder.subtitleView = (TextView) view.findViewById(R.id.resultSubTitle);
        holder.iconView = (ImageView) view.findViewById(R.id.resultIcon);
        holder.checkView = (ImageView) view.findViewById(R.id.selectCheck);

        // The check starts hidden, and modes 1 and 2 make it visible during binding.
        if (holder.checkView != null)
            holder.checkView.setVisibility(View.INVISIBLE);

        return holder;
    }
}
