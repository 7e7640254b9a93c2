/*
 * Creates instances reflectively. allocate first rejects interfaces and abstract classes through
 * checkInstantiable, then calls the stored static method with the class and the kept constructor
 * id.
 */
package app.tasks3;

import java.lang.reflect.Method;

/** Allocates through ObjectStreamClass.newInstance with Object's constructor id (older Android). */
public final class StreamClassAllocator extends InstanceAllocator {
    public final int constructorId;
    public final Method newInstance;

    public StreamClassAllocator(int constructorId, Method newInstance) {
        this.constructorId = constructorId;
        this.newInstance = newInstance;
    }

    @Override
    public final Object allocate(Class type) throws Exception {
        checkInstantiable(type);
        // The null receiver makes this a static call.
        return this.newInstance.invoke(null, type, this.constructorId);
    }
}
