/*
 * Creates instances reflectively. After checkInstantiable rejects interfaces and abstract classes,
 * the stored method is invoked on the held unsafe object with the class as its only argument.
 */
package app.tasks3;

import java.lang.reflect.Method;

/** Allocates through the runtime's Unsafe.allocateInstance. */
public final class UnsafeInstanceAllocator extends InstanceAllocator {
    public final Method allocateInstance;
    public final Object unsafe;

    public UnsafeInstanceAllocator(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    public final Object allocate(Class type) throws Exception {
        checkInstantiable(type);
        return this.allocateInstance.invoke(this.unsafe, type);
    }
}
