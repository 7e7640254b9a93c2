/*
 * Holds one fixed, publicly shared array of twelve attribute ids; the class defines nothing else.
 */
package app.theme;

public abstract class ThemeAttributes {

    // Styleable attribute ids
    public final static int[] attributeIds = new int[]{
            16842948, 16842987, 16842993, 2130969120, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969288, 2130969608, 2130969668, 2130969680,
    };

}
