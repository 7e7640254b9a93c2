package registry;

import codec.ValueCodec;
import codecerror.CodecLookupException;

/**
 * Finds the codec for a class.
 */
public interface CodecLookup {

    /** Throws CodecLookupException when there is none. */
    ValueCodec get(Class clazz) throws CodecLookupException;
}
