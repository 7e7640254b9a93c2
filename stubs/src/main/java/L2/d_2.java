// Stand-in for the data transport's Transformer under its shrunk name: turns a payload into bytes.
package L2;

public interface d_2 {
    Object apply(Object payload);
}
