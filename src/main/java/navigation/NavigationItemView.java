package navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * One item of a bottom navigation bar; subclasses name its layout, which is inflated into it, and
 * its default margin.
 */
public abstract class NavigationItemView extends FrameLayout {

    public NavigationItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getItemLayoutResId(), this, true);
    }

    public abstract int getItemLayoutResId();

    public abstract int getItemDefaultMarginResId();
}
