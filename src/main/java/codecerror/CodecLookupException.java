package codecerror;

/**
 * No codec is registered for a class.
 */
public class CodecLookupException extends RuntimeException {

    public CodecLookupException(String message) {
        super(message);
    }
}
