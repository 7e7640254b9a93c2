/*
 * Forwards every NumberPicker change to a PickerCallback as onValueSelected with the new value;
 * the picker and the old value are dropped.
 */
package app.ui;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
   public final PickerCallback callback;

   public PickerValueListener(PickerCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
      this.callback.onValueSelected(newValue);
   }
}
