// Stand-in for the image loader's ImageLoader type (shrunk name): the type the app keeps as its shared loader.
package H0;

/** Runs image requests. */
public interface q {
}
