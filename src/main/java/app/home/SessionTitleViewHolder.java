/*
 * Holds a title label and an avatar for a session row. createLabel builds a vertically centred
 * TextView with a cached colour. bindSession hides the title row when the name is empty. Otherwise
 * it shortens the name on large screens, formats it bold into a string template, and loads the
 * avatar or sets a fallback drawable. labelView and avatarView are not set by the constructor and
 * must be assigned before bindSession.
 */
package app.home;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.Utils;
import app.list.BaseViewHolder;
import singleton.StringResources;

public final class SessionTitleViewHolder extends BaseViewHolder {
    public TextView labelView;
    public ImageView avatarView;

    public SessionTitleViewHolder(View view) {
        super(view);
    }

    public final TextView createLabel(String metricKey) {
        View root = this.root;
        TextView textView = new TextView(root.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Utils.getCachedColor(root.getContext(), 2131099714));
        textView.setText(metricKey);
        return textView;
    }

    public final void bindSession(String sessionName, String avatarUrl) {
        View titleRow = this.root.findViewById(2131362542);
        if (StringResources.isEmpty(sessionName)) {
            titleRow.setVisibility(View.GONE);
            return;
        }
        titleRow.setVisibility(View.VISIBLE);
        if (StringResources.isLargeScreen()) {
            // Only the first word fits on large layouts
            if (sessionName != null && sessionName.length() != 0) {
                // "Morning Ride" becomes "Morning". A name made only of spaces splits into zero
                // elements, so it becomes an empty string.
                String[] split = sessionName.split(" ");
                if (split.length > 0) {
                    sessionName = split[0];
                } else {
                    sessionName = "";
                }
            } else {
                sessionName = "";
            }
        }
        // Style 1 is Typeface.BOLD.
        this.labelView.setTypeface(Typeface.defaultFromStyle(1));
        String template = StringResources.getString(2131952137);
        this.labelView.setText(String.format(template, sessionName));
        // With an empty URL the fallback drawable is set, but the avatar's visibility is made
        // VISIBLE only on the loading path.
        if (StringResources.isEmpty(avatarUrl)) {
            this.avatarView.setImageResource(2131230902);
        } else {
            this.avatarView.setVisibility(View.VISIBLE);
            ImageView imageView = this.avatarView;
            StringResources.loadImage(imageView, avatarUrl, null);
        }
    }
}
