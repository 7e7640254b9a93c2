/*
 * Pairs a display string with an int value in two mutable fields.
 */
package app.ui;

public final class PickerValue {
   public String text;
   public int value;
}
