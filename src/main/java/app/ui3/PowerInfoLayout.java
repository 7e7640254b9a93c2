/*
 * Shows the power and mpa string extras of an Intent in its textPower4 and textMpa children.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PowerInfoLayout extends LinearLayout {
    public PowerInfoLayout(Context context) {
        super(context);
    }

    public void setPower(Intent intent) {
        // Both extras are required, and if either is absent neither view is changed or made
        // visible.
        if (intent.hasExtra("mpa") && intent.hasExtra("power")) {
            TextView view = findViewById(R.id.textPower4);
            view.setText(intent.getStringExtra("power"));
            view.setVisibility(View.VISIBLE);
            TextView view2 = findViewById(R.id.textMpa);
            view2.setText(intent.getStringExtra("mpa"));
            view2.setVisibility(View.VISIBLE);
        }
    }
}
