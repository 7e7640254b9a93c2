/*
 * Sets the text, left padding and size of its child with id textLabel. It looks that child up on
 * every call, so the child must exist.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabelLayout extends LinearLayout {
    public LabelLayout(Context context) {
        super(context);
    }

    public void setText(String value) {
        ((TextView) findViewById(R.id.textLabel)).setText(value);
    }

    /**
     * The value goes to setPadding as pixels, and top, right and bottom padding are reset to 0.
     */
    public void setTextPaddingLeft(int dp) {
        ((TextView) findViewById(R.id.textLabel)).setPadding(dp, 0, 0, 0);
    }

    public void setTextSize(int sp) {
        ((TextView) findViewById(R.id.textLabel)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
