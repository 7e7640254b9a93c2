/*
 * Holds sixteen attribute ids as one int array. The entries ascend by one, and each attribute's
 * position in the array is its index.
 */
package app.ui.transition;

/**
 * Styleable attribute ids.
 */
public abstract class AttributeIds {

  public static final int[] attributeIds =
      {2130968969,
          2130968970,
          2130968971,
          2130968972,
          2130968973,
          2130968974,
          2130968975,
          2130968976,
          2130968977,
          2130968978,
          2130968979,
          2130968980,
          2130968981,
          2130968982,
          2130968983,
          2130968984
      };
}
