package com.velvono.xertebc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvono.xertebc.pro.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments under a row of tabs. A page can be replaced by another (replace) and the
 * earlier one comes back with back().
 */
public class TabbedFragmentLollipop extends Fragment {
    public MyPagerAdapter.Builder builder;
    public boolean showTabs;
    public ViewPager viewPager;
    public View pager_container_view;
    public CustomTabLayout tabLayout;

    public static TabbedFragmentLollipop newInstance(Context context, MyPagerAdapter.Builder builder, boolean showTabs) {
        TabbedFragmentLollipop fragment = new TabbedFragmentLollipop();
        fragment.builder = builder;
        fragment.showTabs = showTabs;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Page fragments live in the child manager. Any left from an earlier view (or restored)
        // name containers of that view, so they are removed before the new pages are made.
        FragmentManager pages = getChildFragmentManager();
        if (!pages.getFragments().isEmpty()) {
            FragmentTransaction stale = pages.beginTransaction();
            for (androidx.fragment.app.b_2 page : pages.getFragments()) stale.remove(page);
            stale.commitAllowingStateLoss();
            pages.executePendingTransactions();
        }
        // A copy the system recreated has no builder, since its tabs cannot be saved; it shows
        // nothing, and its activity adds a new one.
        if (builder == null) return null;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        tabLayout = new CustomTabLayout(context, null);
        tabLayout.setVisibility(showTabs || builder.getters.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        viewPager.setId(R.id.viewpager);
        FrameLayout pagerContainer = new FrameLayout(context);
        pagerContainer.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager_container_view = pagerContainer;
        root.addView(pagerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        MyPagerAdapter adapter = builder.build(pages);
        adapter.viewPager = viewPager;
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, true);
        return root;
    }

    /** Undoes the last replacement of the current page; false when there was none. */
    public boolean back() {
        if (viewPager == null || !(viewPager.getAdapter() instanceof MyPagerAdapter)) return false;
        return ((MyPagerAdapter) viewPager.getAdapter()).back(viewPager.getCurrentItem());
    }

    public void selectFirstTab() {
        if (viewPager != null) viewPager.setCurrentItem(0);
    }

    /** One page per FragmentGetter; each page is a frame holding the getter's fragment. */
    public static class MyPagerAdapter extends PagerAdapter {
        /** Makes a page's fragment; the title names its tab. */
        public abstract static class FragmentGetter {
            public String title;

            public FragmentGetter() {
                this("");
            }

            public FragmentGetter(String title) {
                this.title = title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public abstract Fragment getInstance();
        }

        public static class Builder {
            public final List<FragmentGetter> getters = new ArrayList<>();

            public Builder addTab(FragmentGetter getter) {
                getters.add(getter);
                return this;
            }

            public MyPagerAdapter build(FragmentManager fragmentManager) {
                return new MyPagerAdapter(fragmentManager, getters);
            }
        }

        public final FragmentManager fragmentManager;
        public final List<FragmentGetter> getters;
        /** Per page, the getters it showed before each replacement. */
        public final List<ArrayDeque<FragmentGetter>> history = new ArrayList<>();
        public ViewPager viewPager;

        public MyPagerAdapter(FragmentManager fragmentManager, List<FragmentGetter> getters) {
            this.fragmentManager = fragmentManager;
            this.getters = new ArrayList<>(getters);
            for (int i = 0; i < getters.size(); i++) history.add(new ArrayDeque<>());
        }

        public String getFragmentGetterTitle(int position) {
            return position >= 0 && position < getters.size() ? getters.get(position).title : "";
        }

        /** Shows the getter's fragment in the current page, remembering the one it replaces. */
        public void replace(FragmentGetter getter) {
            if (getters.isEmpty()) return;
            int position = viewPager != null ? Math.min(viewPager.getCurrentItem(), getters.size() - 1) : 0;
            history.get(position).push(getters.get(position));
            getters.set(position, getter);
            notifyDataSetChanged();
        }

        public boolean back(int position) {
            if (position < 0 || position >= history.size() || history.get(position).isEmpty()) return false;
            getters.set(position, history.get(position).pop());
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getCount() {
            return getters.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getFragmentGetterTitle(position);
        }

        /** Every page is made anew on a data change, so a replaced page shows its new fragment. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            page.setId(View.generateViewId());
            container.addView(page);
            fragmentManager.beginTransaction()
                    .replace(page.getId(), getters.get(position).getInstance())
                    .commitAllowingStateLoss();
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            if (fragmentManager.findFragmentById(page.getId()) != null) {
                fragmentManager.beginTransaction()
                        .remove(fragmentManager.findFragmentById(page.getId()))
                        .commitAllowingStateLoss();
            }
            container.removeView(page);
        }
    }
}
