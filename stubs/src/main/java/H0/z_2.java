// Stand-in for the image loader's shared-instance holder (shrunk name): the field the app reads.
package H0;

import java.util.concurrent.atomic.AtomicReference;

public final class z_2 {
    /** The process-wide loader, published once with compareAndSet. */
    public static final AtomicReference<Object> a = new AtomicReference<>();

    private z_2() {
    }
}
