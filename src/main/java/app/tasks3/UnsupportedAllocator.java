package app.tasks3;

/** Used when the runtime offers no way to allocate without a constructor. */
public final class UnsupportedAllocator extends InstanceAllocator {
    @Override
    public final Object allocate(Class type) {
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
