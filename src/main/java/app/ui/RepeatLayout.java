/*
 * A LinearLayout built from a Context alone, with a setRepeatListener method that takes a
 * CarbsMetric.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

public final class RepeatLayout extends LinearLayout {
   public RepeatLayout(Context context) {
      super(context);
   }

   public void setRepeatListener(CarbsMetric listener) {
   }
}
