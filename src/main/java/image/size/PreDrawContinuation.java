/*
 * Waits on the view's pre-draw passes until PreferenceStore.getCachedSize reports a size for the
 * resolver, then detaches itself and resumes the stored continuation with that Size.
 * PreDrawCleanup can remove the same listener, and both go through the same alive check before
 * removing it.
 */
package image.size;

import android.view.ViewTreeObserver;

import sizing.PreferenceStore;

public final class PreDrawContinuation implements ViewTreeObserver.OnPreDrawListener {
    public final D6.h_2 continuation;
    public boolean resumed;
    public final ViewSizeResolver resolver;
    public final ViewTreeObserver viewTreeObserver;

    public PreDrawContinuation(ViewSizeResolver viewSizeResolver, ViewTreeObserver viewTreeObserver, D6.h_2 continuation) {
        this.resolver = viewSizeResolver;
        this.viewTreeObserver = viewTreeObserver;
        this.continuation = continuation;
    }

    @Override
    public final boolean onPreDraw() {
        ViewSizeResolver viewSizeResolver = this.resolver;
        // A null result means no size yet; the listener stays registered and tries again on the
        // next pass.
        Size cachedSize = PreferenceStore.getCachedSize(viewSizeResolver);
        if (cachedSize != null) {
            ViewTreeObserver viewTreeObserver2 = this.viewTreeObserver;
            if (viewTreeObserver2.isAlive()) {
                viewTreeObserver2.removeOnPreDrawListener(this);
            } else {
                viewSizeResolver.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Resume only once, even if further pre-draw passes arrive
            if (!this.resumed) {
                this.resumed = true;
                this.continuation.resumeWith(cachedSize);
            }
        }
        // Returning true lets every draw proceed, whether or not a size was found.
        return true;
    }
}
