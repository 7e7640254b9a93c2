// Stand-in for RxJava's Consumer under its shrunk name: the member the app implements.
package B5;

/** Takes one value. */
public interface a_2 {
    void accept(Object value);
}
