/*
 * Confirms a NumberPicker choice from a dialog button by using the picker's current value as an
 * index into values. Kind 0 reads an int[] and hands the entry to a PickerCallback. Other kinds
 * read a String[], show the entry in the owning AlarmSettingsFragment's noteView and store it as
 * the AlarmValue's value.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import app.alarm.AlarmValue;
import app.chart2.AlarmSettingsFragment;
import app.chart2.FieldUpdater;

public final class PickerConfirmListener implements DialogInterface.OnClickListener {
   // 0: int values for a PickerCallback, otherwise labels for a FieldUpdater
   public final int kind;
   public final NumberPicker picker;
   public final Object values;
   public final Object target;

   public PickerConfirmListener(NumberPicker picker, Object values, Object target, int kind) {
      this.kind = kind;
      this.picker = picker;
      this.values = values;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0: {
         // The picker's range must match the array's indices; e.g. position 2 over {10, 20, 30}
         // confirms 30. The button in which is ignored.
         int index = this.picker.getValue();
         int value = ((int[])this.values)[index];
         ((PickerCallback)this.target).onValueConfirmed(value);
         return;
      }
      default: {
         int index = this.picker.getValue();
         String choice = ((String[])this.values)[index];
         AlarmSettingsFragment fragment = ((FieldUpdater)this.target).owner;
         fragment.noteView.setText(choice);
         ((AlarmValue)fragment.settingsModel.gauges).value = choice;
         return;
      }
      }
   }
}
