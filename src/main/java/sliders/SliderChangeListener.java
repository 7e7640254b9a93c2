package sliders;

import com.google.android.material.slider.BaseSlider;
import com.google.android.material.slider.RangeSlider;

/**
 * Marks a screen that follows changes of its sliders' values.
 */
public interface SliderChangeListener extends BaseSlider.OnChangeListener<RangeSlider> {
}
