// Stand-in for androidx.coordinatorlayout (AAR not served here): a frame whose children may carry a Behavior.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Lays children out like a FrameLayout; a child's Behavior rides along in its LayoutParams. */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Interaction attached to a child view of a CoordinatorLayout. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /** Called after the parent laid the child out; may move it. */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        private Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            String ns = "http://schemas.android.com/apk/res-auto";
            String name = attrs.getAttributeValue(ns, "layout_behavior");
            if (name != null && name.startsWith("@")) {
                name = c.getString(attrs.getAttributeResourceValue(ns, "layout_behavior", 0));
            }
            if (name != null) {
                behavior = parseBehavior(c, attrs, name.startsWith(".") ? c.getPackageName() + name : name);
            }
        }

        // app:layout_behavior names a class made with (Context, AttributeSet) or no arguments.
        private static Behavior parseBehavior(Context c, AttributeSet attrs, String className) {
            try {
                Class<?> type = Class.forName(className, false, c.getClassLoader());
                try {
                    return (Behavior) type.getConstructor(Context.class, AttributeSet.class).newInstance(c, attrs);
                } catch (NoSuchMethodException e) {
                    // Falls back to a no-argument constructor, which CoordinatorLayout does not
                    // do: it requires the (Context, AttributeSet) constructor and fails without
                    // it.
                    return (Behavior) type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            // Only stores the Behavior, whereas CoordinatorLayout's setBehavior also tells the old
            // Behavior it was detached and the new one it was attached to these LayoutParams.
            this.behavior = behavior;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((LayoutParams) child.getLayoutParams()).getBehavior();
            if (behavior != null) {
                // Runs after FrameLayout has placed the child, and the return value is ignored,
                // unlike CoordinatorLayout, which calls it first and lays the child out itself
                // only when it returns false.
                behavior.onLayoutChild(this, child, getLayoutDirection());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
