/*
 * Holds five public arrays of attribute ids. spacingAttrs is set in its declaration and the other
 * four in the static initializer, so all five are filled once the class loads.
 */
package ui.theme.attrs;

public abstract class ThemeAttrs {
    public static final int[] colorAttrs;
    public static final int[] paddingAttrs;
    public static final int[] shapeAttrs;
    public static final int[] sizeAttrs;
    public static final int[] spacingAttrs = {2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169};

    static {
        int[] arr0 = {16843173, 16843551, 16844359, 2130968624, 2130969274};
        colorAttrs = arr0;
        int[] arr1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969160, 2130969170, 2130969171, 2130969172, 2130969904};
        shapeAttrs = arr1;
        paddingAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        // sizeAttrs repeats the first id of colorAttrs, so that attribute appears in both arrays.
        sizeAttrs = new int[]{16843173, 16844052};
    }
}
