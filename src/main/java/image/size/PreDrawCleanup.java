/*
 * Undoes the listener registration made by ViewSizeResolver.resolve: it is built there with the
 * same observer and PreDrawContinuation and handed to the continuation, and invoking it removes
 * that listener.
 */
package image.size;

import android.view.ViewTreeObserver;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PreDrawCleanup implements Function1 {
    public final ViewSizeResolver resolver;
    public final ViewTreeObserver viewTreeObserver;
    public final PreDrawContinuation preDrawListener;

    public PreDrawCleanup(ViewSizeResolver viewSizeResolver, ViewTreeObserver viewTreeObserver, PreDrawContinuation listener) {
        this.resolver = viewSizeResolver;
        this.viewTreeObserver = viewTreeObserver;
        this.preDrawListener = listener;
    }

    // Detaches the pre-draw listener, from the original observer if it is still alive
    @Override
    public final Object invoke(Object obj) {
        // The Throwable argument is cast but never read, so removal happens the same way whatever
        // it holds.
        Throwable th = (Throwable) obj;
        PreDrawContinuation preDrawListener = this.preDrawListener;
        ViewTreeObserver viewTreeObserver2 = this.viewTreeObserver;
        // A ViewTreeObserver that is no longer alive throws on removal, which is why the view's
        // current observer is used in that case.
        if (viewTreeObserver2.isAlive()) {
            viewTreeObserver2.removeOnPreDrawListener(preDrawListener);
        } else {
            this.resolver.view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        return Unit.INSTANCE;
    }
}
