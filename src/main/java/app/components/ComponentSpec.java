package app.components;

/** How to make one component of the display configuration. */
public final class ComponentSpec {
    public final InstanceProvider factory;

    public ComponentSpec(InstanceProvider factory) {
        this.factory = factory;
    }
}
