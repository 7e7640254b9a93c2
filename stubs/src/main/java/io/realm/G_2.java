// Stand-in for Realm (its AAR needs native code): the results iterator under its shrunk name.
package io.realm;

import java.util.NoSuchElementException;

import io.realm.internal.t_2;

/** Walks results by index. */
public final class G_2<E> implements t_2<E> {
    private final I_2<E> results;
    private int next;

    public G_2(I_2<E> results) {
        this.results = results;
    }

    @Override
    public boolean hasNext() {
        return next < results.size();
    }

    @Override
    public E next() {
        if (!hasNext()) throw new NoSuchElementException("No more elements: " + next);
        return results.get(next++);
    }
}
