/*
 * Enlarges tab text and applies the app's default typeface to each tab's labels. mTextHeight is
 * const scale times 18. It is written by reflection into TabLayout's private tabTextSize at
 * construction and also sets the bar's exact measured height. Both addTab overloads pass each new
 * tab through initTab once the superclass has created its view.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Subclass TabLayout to use larger tab fonts
 */
public class CustomTabLayout extends TabLayout {
    /**
     * A field initializer runs after super() and before the constructor body, so init() already
     * sees this value.
     */
    public final float mTextHeight = Util.getConstScale(getContext()) * 18;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        Field field = null;
        try {
            // If the field is not found, tab text keeps TabLayout's own size, while the height in
            // onMeasure still uses mTextHeight.
            field = TabLayout.class.getDeclaredField("tabTextSize");
            field.setAccessible(true);
            field.set(this, mTextHeight);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //To set the new height for the TabLayout
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (mTextHeight * 1.5 + getPaddingTop() + getPaddingBottom()), MeasureSpec.EXACTLY));
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        initTab(tab);
    }

    public void initTab(Tab tab) {
        //This method is used to get the textView ID and change it's Typeface once it is created
        ViewGroup vg = (ViewGroup) getChildAt(0);
        ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
        int tabChildCount = vgTab.getChildCount();

        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = vgTab.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                Util.defaultTypeface((TextView)tabViewChild);
            }
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        initTab(tab);
    }
}
