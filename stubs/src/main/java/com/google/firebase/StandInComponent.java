// Stand-in for the Firebase components the registrars build (AARs not served here): a named component made from its container.
package com.google.firebase;

public final class StandInComponent {
    public final String name;
    /** The component container it was made from. */
    public final Object container;

    public StandInComponent(String name, Object container) {
        this.name = name;
        this.container = container;
    }

    @Override
    public String toString() {
        return "StandInComponent{" + name + "}";
    }
}
