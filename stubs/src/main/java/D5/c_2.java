// Stand-in for RxJava's Functions and ObjectHelper (merged under one shrunk name): the members the app uses, handed on to rxjava3.
package D5;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;

public final class c_2 {
    /** identity. */
    public static final Function<Object, Object> a = Functions.identity();
    /** The consumer that ignores every item. */
    public static final Consumer<Object> d = Functions.emptyConsumer();

    private c_2() {
    }

    /** verifyPositive: throws IllegalArgumentException naming the parameter when value is not above 0. */
    public static int a(String name, int value) {
        return ObjectHelper.verifyPositive(value, name);
    }
}
