// Stand-in for kotlin.jvm.internal.ClassReference under its shrunk name: a Kotlin class of a Java class, handed on to kotlin-stdlib.
package t6;

import kotlin.reflect.KClass;

public final class d_2 {
    public final Class<?> jClass;
    public final KClass<?> kClass;

    public d_2(Class<?> jClass) {
        this.jClass = jClass;
        this.kClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(jClass);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d_2 && ((d_2) o).jClass.equals(jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return kClass.toString();
    }
}
