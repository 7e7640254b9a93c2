package functions;

/**
 * Takes each value a stream emits; usable wherever RxJava wants a consumer.
 */
public interface Consumer extends io.reactivex.rxjava3.functions.Consumer<Object> {

    @Override
    void accept(Object value);
}
