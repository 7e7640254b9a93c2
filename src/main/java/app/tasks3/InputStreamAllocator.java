package app.tasks3;

import java.lang.reflect.Method;

/** Allocates through ObjectInputStream.newInstance with Object as the constructor class (oldest Android). */
public final class InputStreamAllocator extends InstanceAllocator {
    public final Method newInstance;

    public InputStreamAllocator(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    public final Object allocate(Class type) throws Exception {
        checkInstantiable(type);
        return this.newInstance.invoke(null, type, Object.class);
    }
}
