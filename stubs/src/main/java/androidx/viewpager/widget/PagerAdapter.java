// Stand-in for androidx.viewpager (AAR not served here): the members the app overrides.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Supplies a ViewPager's pages: instantiateItem makes (and adds) page views, destroyItem drops them. */
public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes the pager rebuild its pages. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.q();
        }
    }
}
