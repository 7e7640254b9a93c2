package sliders;

/**
 * Marks a screen that follows the start and end of touches on its sliders.
 */
public interface SliderTouchListener {
}
