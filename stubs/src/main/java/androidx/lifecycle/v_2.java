// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime AAR not served here): a plain registry.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a state and its observers; each event moves the state and tells every observer, bringing
 * late observers up to the current state when they are added.
 */
public class v_2 extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    private static final class ObserverState {
        State state;
        final LifecycleEventObserver observer;

        ObserverState(LifecycleObserver observer, State state) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }
    }

    public v_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** addObserver under its minified name. */
    public void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    /** handleLifecycleEvent under its minified name. */
    public void e(m_2 event) {
        handleLifecycleEvent(event.event());
    }

    public void handleLifecycleEvent(Event event) {
        moveTo(event.getTargetState());
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverState os = new ObserverState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, os);
        sync(os);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    private void moveTo(State next) {
        if (state == next) {
            return;
        }
        state = next;
        for (ObserverState os : new ArrayList<>(observers.values())) {
            sync(os);
        }
    }

    // Steps one observer event by event to the current state (up or down).
    private void sync(ObserverState os) {
        while (os.state != state && (observers.containsValue(os))) {
            Event event = os.state.compareTo(state) < 0 ? Event.upFrom(os.state) : Event.downFrom(os.state);
            if (event == null) {
                break;
            }
            os.state = event.getTargetState();
            os.observer.onStateChanged(owner, event);
        }
    }
}
