package app.ui3;

import com.velvono.xertebc.pro.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fitness.ui.ClickHandler;
import app.list.ItemHolder;

/**
 * Row holder for ListDialogFragment that inflates text_list_item and hands clicks on its
 * text_option label to ClickHandler(7, this), keeping a reference to the owning dialog.
 */
public final class OptionViewHolder extends ItemHolder {
    public final ListDialogFragment owner;
    public final TextView label;

    public OptionViewHolder(ListDialogFragment owner, LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.text_list_item, parent, false));
        this.owner = owner;
        this.label = (TextView) this.itemView.findViewById(R.id.text_option);
        this.label.setOnClickListener(new ClickHandler(7, this));
    }
}
