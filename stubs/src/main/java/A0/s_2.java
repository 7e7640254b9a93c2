// Stand-in for androidx's VectorDrawableCompat under its shrunk name: the type the app tests drawables against.
package A0;

/** A vector drawable of the compat library; the app rasterises these before showing them. */
public abstract class s_2 extends android.graphics.drawable.Drawable {
}
