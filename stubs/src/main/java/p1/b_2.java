// Stand-in for the image loader's request listener (shrunk name): the type the app passes.
package p1;

/** Told when a request ends: the image on success, else the error. */
public interface b_2 {
    void a(T0.h_2 request, H0.n_2 image, Throwable error);
}
