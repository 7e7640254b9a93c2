// Stand-in for the image loader's NullRequestDataException (shrunk name): the type the app tests errors against.
package T0;

/** Thrown for a request that has no data to load. */
public final class n_2 extends RuntimeException {
    public n_2(h_2 request) {
        super("The request's data is null.");
    }
}
