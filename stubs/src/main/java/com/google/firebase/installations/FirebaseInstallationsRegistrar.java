// Stand-in for Firebase's FirebaseInstallationsRegistrar (AAR not served here): builds the installations component.
package com.google.firebase.installations;

import com.google.firebase.StandInComponent;

public class FirebaseInstallationsRegistrar {
    public static Object a(Object container) {
        return new StandInComponent("installations", container);
    }
}
