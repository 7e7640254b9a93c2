/*
 * Maps an int index to a label string.
 */
package app.ui;

public interface LabelProvider {
   String labelFor(int index);
}
