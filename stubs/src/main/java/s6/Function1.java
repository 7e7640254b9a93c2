// Stand-in for kotlin.jvm.functions.Function1 under its shrunk package, handed on to kotlin-stdlib.
package s6;

public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
