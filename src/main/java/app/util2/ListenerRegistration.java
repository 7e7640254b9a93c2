/*
 * Handle for a ChangeListener registered with an AttributeStore; unregister removes the listener
 * from the store's weak-reference entries and then forgets it.
 */
package app.util2;

import data.store.AttributeStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ListenerRegistration {
    public ChangeListener listener;
    public final AttributeStore queue;

    public void unregister() {
        AttributeStore attributeStore = this.queue;
        ChangeListener target = this.listener;
        attributeStore.getClass();
        // Matches are collected first and removed afterwards so entries are not changed while
        // being iterated.
        ArrayList arrayList = new ArrayList();
        // The lock is held across both passes, so code synchronizing on entries never sees a
        // half-done removal.
        synchronized (attributeStore.entries) {
            Iterator it = attributeStore.entries.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                ChangeListener current = (ChangeListener) weakReference.get();
                // Entries whose listener has been garbage collected are dropped too, and every
                // entry equal to the target goes, so a listener added twice is removed entirely.
                if (current == null || current.equals(target)) {
                    arrayList.add(weakReference);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                attributeStore.entries.remove((WeakReference) it2.next());
            }
        }
        // A second call passes null, which equals nothing, so it only prunes cleared references.
        this.listener = null;
    }

    public ListenerRegistration(AttributeStore attributeStore, ChangeListener listener) {
        this.queue = attributeStore;
        this.listener = listener;
    }
}
