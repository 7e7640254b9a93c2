package persistence;

/**
 * One operation on the event store's database; gives the operation's result.
 */
public interface StoreOperation {

    Object apply(Object database);
}
