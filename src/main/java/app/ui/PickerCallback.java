/*
 * Receives each picker value as it changes and, separately, the value confirmed from a dialog.
 */
package app.ui;

public interface PickerCallback {
   void onValueSelected(int value);

   void onValueConfirmed(int value);
}
