// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message, Throwable cause) {
        super(message, cause);
    }
}
