package image.size;

/**
 * One side of a Size: a pixel count, or the image's own size.
 */
public interface Dimension {
}
