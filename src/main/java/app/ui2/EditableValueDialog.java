/*
 * Builds and shows the numeric edit dialog for a PersistedSetting. An EditText is pre-filled with
 * the setting's current value and placed in the dialog alongside the setting key. The Set button
 * clamps the entry into the setting's range and reports it to the callback. The Cancel and show
 * listeners are created with mode 0.
 */
package app.ui2;

import android.app.Dialog;
import android.widget.EditText;

import app.callback.ResultCallback;

public abstract class EditableValueDialog extends n.X_2 {
   public static final int DEFAULT_VALUE = 0;

   public static void showEditDialog(g0.u_2 activity, PersistedSetting setting, ResultCallback callback) {
      String key = setting.key;
      double currentValue = setting.getValue();
      G3.e_2 builder = new G3.e_2(activity);
      EditText input = new EditText(activity);
      // Whole values are shown without decimals: 5.0 gives "5", while 2.345 gives "2.35" through
      // %.2f in the default locale.
      if (Math.floor(currentValue) == Math.ceil(currentValue)) {
         input.setText("" + (int)currentValue);
      } else {
         input.setText(String.format("%.2f", currentValue));
      }

      input.setRawInputType(3);
      // Places the cursor after the pre-filled text.
      input.setSelection(input.length());
      h.b_2 params = (h.b_2) builder.q_2;
      params.e = key;
      params.q = input;
      // The range is copied from the setting now, so later changes to its min or max do not affect
      // this open dialog.
      builder.l("Set", new RangeInputClickListener(input, setting.minValue, setting.maxValue, callback));
      builder.k("Cancel", new DismissClickListener(0));
      Dialog dialog = builder.d();
      dialog.setOnShowListener(new BottomSheetShowListener(0));
      dialog.show();
   }

   protected EditableValueDialog() {
      super(null, null);
   }
}
