// Stand-in for Realm (its AAR needs native code): RealmConfiguration under its shrunk name.
package io.realm;

public class g0_2 extends RealmConfiguration {
    g0_2(Builder builder) {
        super(builder);
    }
}
