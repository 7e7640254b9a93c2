package app.home.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Function;

/** Shows the given drawable resource in the image view and makes it visible; returns the view. */
public final class ImageViewFunction implements Function<Object, Object> {
    public final ImageView imageView;
    public final int kind;

    public ImageViewFunction(ImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object resId) {
        this.imageView.setImageResource(((Number) resId).intValue());
        this.imageView.setVisibility(View.VISIBLE);
        return this.imageView;
    }
}
