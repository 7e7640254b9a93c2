package sliders;

/**
 * Marks a screen that follows changes of its sliders' values.
 */
public interface SliderChangeListener {
}
