// Stand-in for androidx.cardview (AAR not served here): a frame drawn as a card.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The content padding is kept apart from the shadow insets; the view's padding is their sum. */
public class CardView extends FrameLayout {
    /** The shadow's insets on each side (none are drawn by this stand-in). */
    public final Rect q = new Rect();
    /** The content padding as set by the caller. */
    public final Rect r_3 = new Rect();

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the card's real view padding (content padding plus shadow). */
    public static void a(CardView card, int left, int top, int right, int bottom) {
        card.setPadding(left, top, right, bottom);
    }
}
