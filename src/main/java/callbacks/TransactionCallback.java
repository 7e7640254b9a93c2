package callbacks;

/**
 * Runs inside a transaction with the transaction's input and gives its result.
 */
public interface TransactionCallback {

    Object onResult(Object input);
}
