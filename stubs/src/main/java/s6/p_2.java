// Stand-in for kotlin.jvm.functions.Function2 under its shrunk name, handed on to kotlin-stdlib.
package s6;

public interface p_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
