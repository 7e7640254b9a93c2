package app.device;

import android.view.View;

import java.util.WeakHashMap;

import app.compat.ViewAnimation;

/**
 * View helper base: wraps one view, and hands out one animation wrapper per view.
 */
public class DeviceInfo {
    public static final WeakHashMap<View, ViewAnimation> animatorMap = new WeakHashMap<>();
    public final View view;

    public DeviceInfo(View view) {
        this.view = view;
    }

    public static ViewAnimation animate(View view) {
        ViewAnimation animation = animatorMap.get(view);
        if (animation == null) {
            animation = new ViewAnimation(view);
            animatorMap.put(view, animation);
        }
        return animation;
    }
}
