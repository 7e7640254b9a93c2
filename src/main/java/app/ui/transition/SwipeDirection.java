package app.ui.transition;

/**
 * The enum class for the possible swipe directions.
 */
public enum SwipeDirection {

  /**
   * Direction from left to right.
   */
  LEFT_TO_RIGHT(1),
  /**
   * Direction from right to left.
   */
  RIGHT_TO_LEFT(2),
  /**
   * Direction from top to bottom.
   */
  TOP_TO_BOTTOM(3),
  /**
   * Direction from bottom to end.
   */
  BOTTOM_TO_END(4);

  public final int value;

  /**
   * value runs from 1 to 4 in declaration order, one above the ordinal.
   */
  SwipeDirection(int value) {
    this.value = value;
  }
}
