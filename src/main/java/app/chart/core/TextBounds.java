package app.chart.core;

/** The size a text or a line of legend entries takes. */
public final class TextBounds {
    public final float width;
    public final float height;

    public TextBounds(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
