package app.home;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.BaseViewHolder;
import app.ui2.Utils;
import singleton.StringResources;

/**
 * The participants row of a session: the owner's name and avatar, then small labels for the
 * others. labelView and avatarView are assigned after construction.
 */
public final class ParticipantHolder extends BaseViewHolder {
    public TextView labelView;
    public ImageView avatarView;

    public ParticipantHolder(View view) {
        super(view);
    }

    /** A label for one participant, vertically centred, in the row's text colour. */
    public final TextView createLabel(String text) {
        TextView textView = new TextView(this.root.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Utils.getCachedColor(this.root.getContext(), 2131099714));
        textView.setText(text);
        return textView;
    }

    /**
     * Shows the owner in bold; a null or empty name hides the label. Without an avatar URL the
     * placeholder image is shown.
     */
    public final void bindOwner(String ownerName, String avatarUrl) {
        if (StringResources.isEmpty(ownerName)) {
            this.labelView.setVisibility(View.GONE);
        } else {
            this.labelView.setVisibility(View.VISIBLE);
            this.labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.labelView.setText(ownerName);
        }
        if (StringResources.isEmpty(avatarUrl)) {
            this.avatarView.setImageResource(2131230902);
        } else {
            this.avatarView.setVisibility(View.VISIBLE);
            StringResources.loadImage(this.avatarView, avatarUrl, null);
        }
    }
}
