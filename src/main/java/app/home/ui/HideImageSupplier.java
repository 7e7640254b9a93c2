package app.home.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Supplier;

/**
 * Used when there is no icon: kind 0 hides the image and frees its space, kind 1 hides it but
 * keeps the space so the row stays aligned. Returns the view.
 */
public final class HideImageSupplier implements Supplier<Object> {
    public final ImageView imageView;
    public final int kind;

    public HideImageSupplier(ImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        this.imageView.setVisibility(this.kind == 0 ? View.GONE : View.INVISIBLE);
        return this.imageView;
    }
}
