// Stand-in for Firebase's TransportRegistrar (AAR not served here): builds the transport factory component.
package com.google.firebase.datatransport;

import com.google.firebase.StandInComponent;

public class TransportRegistrar {
    public static Object a(Object container) {
        return new StandInComponent("transport-factory", container);
    }
}
