/*
 * Content frame that lets a WindowDelegate handle key events before normal dispatch. It also
 * closes the delegate's panel 0 when a touch starts outside the view. Key events reach the
 * superclass only if the delegate returns false.
 */
package app.monitor;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import app.res.Drawables;
import app.theme.ThemedContext;

public final class DecorFrameLayout extends ContentFrameLayout
{
    public final WindowDelegate delegate;
    
    public DecorFrameLayout(final WindowDelegate delegate,final ThemedContext context) {
        super(context, null);
        this.delegate = delegate;
    }
    
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // The OR short-circuits, so the superclass never sees a key the delegate has consumed.
        return this.delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }
    
    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final int n = (int)motionEvent.getX();
            final int n2 = (int)motionEvent.getY();
            // There is a 5-pixel slop. With a width of 100, a touch-down at x = 105 stays inside,
            // while x = 106 or x = -6 closes the panel and consumes the touch.
            if (n < -5 || n2 < -5 || n > this.getWidth() + 5 || n2 > this.getHeight() + 5) {
                final WindowDelegate delegate = this.delegate;
                delegate.closePanel(delegate.getPanelState(0), true);
                return true;
            }
        }
        // Touches other than ACTION_DOWN, and touch-downs inside the bounds, go through the normal
        // interception.
        return super.onInterceptTouchEvent(motionEvent);
    }
    
    @Override
    public final void setBackgroundResource(final int n) {
        this.setBackgroundDrawable(Drawables.getDrawable(this.getContext(), n));
    }
}
