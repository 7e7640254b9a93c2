/*
 * A text view that passes its context and layout attributes straight to the platform constructor.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view base.
 */
public class SimpleTextViewBase extends TextView {

    public SimpleTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
