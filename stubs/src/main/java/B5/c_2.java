// Stand-in for RxJava's Function under its shrunk name: an rxjava3 Function.
package B5;

public interface c_2 extends io.reactivex.rxjava3.functions.Function<Object, Object> {
}
