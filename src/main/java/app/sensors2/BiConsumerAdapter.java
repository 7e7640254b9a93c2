/*
 * Wraps a BiAction as a java.util.function.BiConsumer. accept passes both arguments unchanged to
 * the action's invoke, and andThen uses the j$ default helper, which runs this adapter and then
 * the given consumer.
 */
package app.sensors2;

import app.workout.BiAction;
import j$.util.function.BiConsumer$_CC;

import java.util.function.BiConsumer;

public final class BiConsumerAdapter implements BiConsumer {
    public final BiAction action;

    public BiConsumerAdapter(BiAction biAction) {
        this.action = biAction;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        BiAction biAction = this.action;
        biAction.invoke(obj, obj2);
    }

    @Override // java.util.function.BiConsumer
    public final BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }
}
