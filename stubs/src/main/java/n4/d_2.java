// Stand-in for Firebase's ComponentFactory under its shrunk name: the member the app implements.
package n4;

/** Builds a component from its container. */
public interface d_2 {
    Object g(H0.f_2 container);
}
