/*
 * Wraps platform WindowInsets in an implementation object chosen once per instance by SDK level,
 * and exposes its four inset values, equality and a shrunk copy. createFromView adds root insets,
 * the root view and system UI visibility when the view is attached. insetBy subtracts per-side
 * amounts, clamped at zero, and rebuilds through a builder matched to the level. CONSUMED is
 * chosen once at class load from the same level bands.
 */
package app.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import app.graphics.InsetValues;

import java.util.Objects;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    /**
     * All inset state lives here; the four getters, equals and hashCode delegate to it.
     */
    public final WindowInsetsImpl impl;

    /** Shrinks each side by the given amount, never below zero. */
    public static InsetValues subtractInsets(InsetValues insets, int left, int top, int right, int bottom) {
        // Example: left 24 minus 30 gives max(0, -6) = 0, while 24 minus 10 gives 14.
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        // For a no-op, such as four zero amounts, the same object comes back and nothing is
        // allocated.
        if (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) {
            return insets;
        }
        return InsetValues.of(newLeft, newTop, newRight, newBottom);
    }

    public static WindowInsetsCompat createFromView(View view, WindowInsets windowInsets) {
        // requireNonNull throws at once for null insets; a null view is allowed and only skips the
        // extra data.
        WindowInsetsCompat compat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        // Root insets and a root view exist only for an attached view, so a detached view gets
        // insets without them.
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootInsets = RootInsetsHelper.getRootInsets(view);
            WindowInsetsImpl windowInsetsImpl = compat.impl;
            windowInsetsImpl.setWindowInsets(rootInsets);
            windowInsetsImpl.setRootView(view.getRootView());
            windowInsetsImpl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return compat;
    }

    /**
     * Takes the newest impl that the running level allows: 34 and up, 30 to 33, 29, 28, then the
     * base Impl; e.g. level 31 gets Impl30.
     */
    public WindowInsetsCompat(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.impl = new Impl34(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.impl = new Impl30(this, windowInsets);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.impl = new Impl29(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.impl = new Impl28(this, windowInsets);
        } else {
            this.impl = new Impl(this, windowInsets);
        }
    }

    public final int getBottom() {
        return this.impl.getInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getInsets().left;
    }

    public final int getRight() {
        return this.impl.getInsets().right;
    }

    public final int getTop() {
        return this.impl.getInsets().top;
    }

    @Override
    public final int hashCode() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        if (windowInsetsImpl == null) {
            return 0;
        }
        return windowInsetsImpl.hashCode();
    }

    public final WindowInsetsCompat insetBy(int left, int top, int right, int bottom) {
        Builder builder;
        // Uses the same SDK bands as the constructor, except that levels 28 and below share
        // BuilderBase. The current insets, shrunk by the four values, go to setInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder = new BuilderApi34(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder = new BuilderApi30(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder = new BuilderApi29(this);
        } else {
            builder = new BuilderBase(this);
        }
        // Example: insets (0, 80, 0, 120) inset by (0, 100, 0, 20) become (0, 0, 0, 100).
        builder.setInsets(subtractInsets(this.impl.getInsets(), left, top, right, bottom));
        return builder.build();
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        // A platform WindowInsets exists only behind WindowInsetsImplWithWindow; any other impl
        // yields null.
        if (windowInsetsImpl instanceof WindowInsetsImplWithWindow) {
            return ((WindowInsetsImplWithWindow) windowInsetsImpl).insets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        // Equality is left to the impls, so two distinct wrappers around equal insets compare
        // equal.
        return j$.util.Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    static {
        // Levels 34 and up, then 30 and up, each get their own consumed instance; older levels
        // share the base one.
        CONSUMED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Impl34.CONSUMED_API34 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Impl30.CONSUMED_API30 : WindowInsetsImpl.CONSUMED;
    }

    public WindowInsetsCompat() {
        // Gives an impl with no platform WindowInsets behind it.
        this.impl = new WindowInsetsImpl(this);
    }
}
