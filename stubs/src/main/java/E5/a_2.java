// Stand-in for RxJava's LambdaObserver under its shrunk name, handing on to rxjava3's.
package E5;

import F5.DelegatingObserver;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;

/** Hands each item to onNext; an error goes to RxJava's global error handler. */
public final class a_2 extends DelegatingObserver {
    public a_2(Consumer<Object> onNext) {
        super(new LambdaObserver<>(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }
}
