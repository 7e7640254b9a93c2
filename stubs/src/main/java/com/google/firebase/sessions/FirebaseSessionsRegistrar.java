// Stand-in for Firebase's FirebaseSessionsRegistrar (AAR not served here): builds the session components.
package com.google.firebase.sessions;

import com.google.firebase.StandInComponent;

/**
 * Each method just wraps the container under a fixed name, building no sessions object.
 */
public class FirebaseSessionsRegistrar {
    public static Object a(Object container) {
        return new StandInComponent("sessions-generator", container);
    }

    public static Object b(Object container) {
        return new StandInComponent("sessions-publisher", container);
    }

    public static Object c(Object container) {
        return new StandInComponent("sessions-lifecycle-binder", container);
    }

    public static Object d(Object container) {
        return new StandInComponent("sessions-datastore", container);
    }

    public static Object e(Object container) {
        return new StandInComponent("sessions", container);
    }

    public static Object f(Object container) {
        return new StandInComponent("sessions-settings", container);
    }
}
