package app.fragment.callbacks;

/** The transition implementation fragments use; the platform one on every supported release. */
public final class Transitions {
    public static final TransitionImpl impl = new TransitionImpl();
}
