// Stand-in for Realm (its AAR needs native code): RealmObjectSchema.Function under its shrunk name.
package io.realm;

public interface v0_2 extends RealmObjectSchema.Function {
    void transform(p_2 object);

    @Override
    default void apply(DynamicRealmObject object) {
        transform((p_2) object);
    }
}
