package app.ui.transition;

/**
 * Horizontal directions.
 */
public enum HorizontalDirection {

  /**
   * Right direction.
   */
  TO_RIGHT(1),
  /**
   * Left direction.
   */
  TO_LEFT(2);

  public final int value;

  /**
   * value is 1 or 2, one above the ordinal.
   */
  HorizontalDirection(int value) {
    this.value = value;
  }
}
