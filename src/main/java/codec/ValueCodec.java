package codec;

/**
 * Encodes and decodes values of one class to and from BSON.
 */
public interface ValueCodec {

    Class getEncoderClass();
}
