/*
 * Holds two public arrays of attribute ids: frameAttrs with fifteen entries and marginAttrs with
 * thirteen, both set once when the class loads.
 */
package ui.layout.attrs;

public abstract class LayoutAttrs {
    public static final int[] frameAttrs = {16843033, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968835, 2130969222, 2130969223, 2130969224, 2130969225};
    public static final int[] marginAttrs = {2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960};
}
