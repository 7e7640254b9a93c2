// Stand-in for the image loader's ErrorResult (shrunk name): the constructor the app calls.
package T0;

/** A failed request: the image shown instead (may be null), the request and the error. */
public final class d_2 {
    public final H0.n_2 a;
    public final h_2 b;
    public final Throwable c;

    public d_2(H0.n_2 image, h_2 request, Throwable throwable) {
        this.a = image;
        this.b = request;
        this.c = throwable;
    }
}
