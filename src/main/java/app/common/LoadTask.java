package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.velvono.xertebc.R;

import java.util.ArrayList;
import java.util.Comparator;

import app.ui2.ItemListAdapter;
import app.ui2.ItemListFragment;
import app.ui2.PersistedSetting;

/**
 * Loads the rows of a settings list screen off the main thread (the role check reads the stored
 * token): the registered settings of the screen's group that the chosen app level shows (a
 * setting's order is the lowest level that shows it) or that the user's roles allow. On the main
 * thread the list then gets them, and the callback runs.
 */
public final class LoadTask implements Runnable {
    public final ItemListFragment fragment;
    public final int appLevel;
    public final Runnable callback;

    public LoadTask(ItemListFragment fragment, int appLevel, Runnable callback) {
        this.fragment = fragment;
        this.appLevel = appLevel;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<PersistedSetting> rows = new ArrayList<>();
        for (Object value : new ArrayList<>(PersistedSetting.registry.values())) {
            PersistedSetting setting = (PersistedSetting) value;
            if (this.fragment.screenName.equals(setting.displayLabel) && (setting.order <= this.appLevel || setting.hasAllowedRole())) {
                rows.add(setting);
            }
        }
        rows.sort(Comparator.comparingInt((PersistedSetting s) -> s.order).thenComparing(s -> s.key));
        new Handler(Looper.getMainLooper()).post(() -> {
            ItemListFragment fragment = this.fragment;
            fragment.items = rows;
            Context context = fragment.getContext();
            View view = fragment.getView();
            if (context != null && view instanceof AbsListView) {
                ItemListAdapter adapter = new ItemListAdapter(context, R.layout.item_list_row, 0, rows);
                adapter.layoutRes = R.layout.item_list_row;
                adapter.inflater = LayoutInflater.from(context);
                fragment.adapter = adapter;
                ((AbsListView) view).setAdapter(adapter);
            }
            this.callback.run();
        });
    }
}
