package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over pages that the layout already holds as the pager's children: page i is
 * child i, so nothing is inflated or removed as pages come and go.
 */
public abstract class PageAdapter extends PagerAdapter {
    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.getChildAt(Math.min(position, container.getChildCount() - 1));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page stays in the layout; it is reused when the pager shows it again.
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
