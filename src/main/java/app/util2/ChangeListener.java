package app.util2;

/** Registered with an attribute store; the registration holds it weakly and compares by equals. */
public interface ChangeListener {
}
