// Stand-in for kotlin.jvm.functions.Function1 under its second shrunk name: the same function type as s6.Function1.
package s6;

public interface l_2<P1, R> extends Function1<P1, R> {
}
