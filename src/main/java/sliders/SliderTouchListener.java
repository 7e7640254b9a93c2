package sliders;

import com.google.android.material.slider.BaseSlider;
import com.google.android.material.slider.RangeSlider;

/**
 * Marks a screen that follows the start and end of touches on its sliders; a screen that only
 * needs the values leaves both empty.
 */
public interface SliderTouchListener extends BaseSlider.OnSliderTouchListener<RangeSlider> {

    @Override
    default void onStartTrackingTouch(RangeSlider slider) {
    }

    @Override
    default void onStopTrackingTouch(RangeSlider slider) {
    }
}
