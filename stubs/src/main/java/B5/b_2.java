// Stand-in for RxJava's Predicate under its shrunk name: an rxjava3 Predicate.
package B5;

public interface b_2 extends io.reactivex.rxjava3.functions.Predicate<Object> {
}
