/*
 * A NavigationItemView that only supplies fixed resource ids for its item layout and its default
 * margin.
 */
package app.list.items;

import android.content.Context;

import navigation.NavigationItemView;

public final class ListItemLayoutConfig extends NavigationItemView
{
    public ListItemLayoutConfig(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return 2131558463;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return 2131165982;
    }
}
