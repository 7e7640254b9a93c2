// Stand-in for kotlin.jvm.functions.Function0 under its shrunk name, handed on to kotlin-stdlib.
package s6;

public interface ActionFunction<R> extends kotlin.jvm.functions.Function0<R> {
}
