// Stand-in for the image loader's Image helpers (shrunk name): wraps a drawable as an Image.
package H0;

import android.graphics.drawable.Drawable;

public final class r_2 implements n_2 {
    public final Drawable drawable;

    private r_2(Drawable drawable) {
        this.drawable = drawable;
    }

    /** asImage. */
    public static n_2 c(Drawable drawable) {
        return new r_2(drawable);
    }

    @Override
    public String toString() {
        return "DrawableImage(drawable=" + drawable + ")";
    }
}
