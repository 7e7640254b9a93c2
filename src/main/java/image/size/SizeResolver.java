/*
 * Contract for producing a Size through a callback; DEFAULT is one shared RealSizeResolver.
 */
package image.size;

import app.recording.display.SuspendCallback;

public interface SizeResolver {
    public static final RealSizeResolver DEFAULT = createDefault();

    public static RealSizeResolver createDefault() {
        return new RealSizeResolver();
    }

    Object resolve(SuspendCallback continuation);
}
