/*
 * Keeps one untyped entries list that its methods read in two shapes: alternating name and value
 * strings for the attribute methods, and weak references to Listener objects for the listener
 * methods. The static mergeSorted builds a display list with header and account rows on top.
 * loadItems pads a header-only list with a fallback row when online and delivers it on the main
 * thread.
 */
package data.store;

import app.session.Session;
import app.session.SessionManager;

import tasks.ActionRunnable;

import android.content.Context;

import http.HeaderList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.util2.Listener;
import app.util2.ListenerRegistration;
import app.util2.PermissionHelper;
import headers.HeaderHelper;
import logging.Logger2;
import network.NetworkUtils;
import runtime.ParameterChecks;
import sorting.ItemComparator;

public final class AttributeStore {
    public static AttributeStore instance;
    public ArrayList entries;

    public AttributeStore() {
    }

    /**
     * Kind 2 gets a list of default capacity; every other kind preallocates room for 20 entries.
     */
    public AttributeStore(int kind) {
        switch (kind) {
            case 2:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList(20);
                return;
        }
    }

    /**
     * The result is ordered as the header row, then an account row when a display session exists,
     * then the sorted items. For example, items [header, A, fallback] with extra [B] and a session
     * give [header, account, then A and B in ItemComparator order].
     */
    public static ArrayList mergeSorted(ArrayList items, ArrayList extraItems) {
        ArrayList merged = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            DateProvider dateProvider = (DateProvider) it.next();
            // Transient rows are dropped, so rebuilding from an earlier result never duplicates
            // the header, account or fallback rows.
            if (!(dateProvider instanceof TransientItem)) {
                merged.add(dateProvider);
            }
        }
        merged.addAll(0, extraItems);
        Collections.sort(merged, new ItemComparator(2));
        Session displaySession = SessionManager.getInstance().getDisplaySession();
        if (displaySession != null) {
            AccountItem accountItem = new AccountItem();
            accountItem.account = displaySession;
            merged.add(0, accountItem);
        }
        // This is inserted at index 0 after the account row, so the header always ends up first.
        merged.add(0, new HeaderItem());
        merged.size();
        Logger2.log();
        return merged;
    }

    public static AttributeStore getInstance() {
        if (instance == null) {
            AttributeStore attributeStore = new AttributeStore();
            attributeStore.entries = new ArrayList();
            instance = attributeStore;
        }
        return instance;
    }

    public static void loadItems(Context context, ArrayList items, ItemsListener itemsListener) {
        // A list holding only the header has no real items, so a fallback row fills it when the
        // device is connected.
        if (items.size() == 1 && (items.get(0) instanceof HeaderItem)) {
            if (NetworkUtils.isConnected(context)) {
                items.add(new FallbackItem());
            }
        }
        PermissionHelper.runOnMainThread(new ActionRunnable(items, 16, itemsListener));
    }

    public void setAttribute(String name, String value) {
        ParameterChecks.checkNotNull(name, "name");
        ParameterChecks.checkNotNull(value, "value");
        HeaderHelper.addHeader(this, name, value);
    }

    public HeaderList getAttributeNames() {
        return new HeaderList((String[]) this.entries.toArray(new String[0]));
    }

    public void notifyListeners(Object event) {
        ArrayList listeners = new ArrayList();
        // Live listeners are copied while the lock is held, and onEvent runs only after the lock
        // is released; cleared references are skipped.
        synchronized (this.entries) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                Listener listener = (Listener) ((WeakReference) it.next()).get();
                if (listener != null) {
                    listeners.add(listener);
                }
            }
        }
        if (listeners.isEmpty()) {
            return;
        }
        Iterator it2 = listeners.iterator();
        while (it2.hasNext()) {
            Listener listener2 = (Listener) it2.next();
            listener2.onEvent(event);
        }
    }

    public ListenerRegistration addListener(Listener listener) {
        ListenerRegistration listenerRegistration = new ListenerRegistration(this, listener);
        synchronized (this.entries) {
            Iterator it = this.entries.iterator();
            // A listener already present by equals is not added twice, but a new registration
            // object is still returned.
            while (it.hasNext()) {
                Listener registered = (Listener) ((WeakReference) it.next()).get();
                if (registered != null && registered.equals(listener)) {
                    return listenerRegistration;
                }
            }
            this.entries.add(new WeakReference(listener));
            return listenerRegistration;
        }
    }

    // Other names the event sources use for addListener.
    public ListenerRegistration register(Listener listener) { return addListener(listener); }
    public ListenerRegistration subscribe(Listener listener) { return addListener(listener); }
    public ListenerRegistration submit(Listener listener) { return addListener(listener); }
    public ListenerRegistration f(Listener listener) { return addListener(listener); }

    /** Publishes event (e.g. a ControlMode such as a calibration request) to the listeners. */
    public void send(Object event) { notifyListeners(event); }

    public void removeAttribute(String name) {
        int i = 0;
        // Entries are read as name and value pairs at even and odd positions. On a match, both
        // entries are removed and i stays put, so the shifted pair is checked next; for example,
        // removing b from [a,1,B,2] leaves [a,1].
        while (i < this.entries.size()) {
            if (name.equalsIgnoreCase((String) this.entries.get(i))) {
                this.entries.remove(i);
                this.entries.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }
}
