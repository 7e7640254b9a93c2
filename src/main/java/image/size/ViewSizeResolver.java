/*
 * Produces an ImageView's Size: it returns the size from PreferenceStore.getCachedSize when one
 * exists, otherwise it registers a PreDrawContinuation on the view and attaches a PreDrawCleanup
 * to the continuation. Resolvers for the same view are equal.
 */
package image.size;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.recording.display.SuspendCallback;

import singleton.StringResources;

import sizing.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class ViewSizeResolver implements SizeResolver {
    public final ImageView view;

    public ViewSizeResolver(ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public final Object resolve(SuspendCallback callback) {
        Object result;
        // A non-null cached size is returned straight away, and no listener is registered.
        Object cachedSize = PreferenceStore.getCachedSize(this);
        if (cachedSize != null) {
            result = cachedSize;
        } else {
            // Suspend until the view has been laid out and its size is known
            D6.h_2 continuation = new D6.h_2(1, StringResources.interceptedOrSelf(callback));
            continuation.s();
            ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
            PreDrawContinuation preDrawListener = new PreDrawContinuation(this, viewTreeObserver, continuation);
            // The listener goes on the observer before the cleanup is created, so the cleanup
            // refers to a listener that is already registered.
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
            PreDrawCleanup cleanup = new PreDrawCleanup(this, viewTreeObserver, preDrawListener);
            continuation.u(new D6.e_2(0, cleanup));
            result = continuation.r();
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewSizeResolver) || !Intrinsics.areEqual(this.view, ((ViewSizeResolver) obj).view)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 is Boolean.hashCode(true), matching the fixed subtractPadding=true in toString,
        // while the view's hash takes the factor 31.
        return 1231 + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RealViewSizeResolver(view=" + this.view + ", subtractPadding=" + true + ")";
    }
}
