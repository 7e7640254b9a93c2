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

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    /** Where a page's object is after a data change; POSITION_NONE has the page made anew. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Makes the pager rebuild its pages. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
