// Stand-in for the image loader's ImageViewTarget (shrunk name): the constructor the app calls.
package V0;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Shows loaded images in one ImageView. */
public final class a_2 {
    public final ImageView view;

    public a_2(ImageView view) {
        this.view = view;
    }

    public void a(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
