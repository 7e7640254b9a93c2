// Stand-in for androidx.core's Consumer under its shrunk name.
package N;

public interface h_2 {
    void accept(Object value);
}
