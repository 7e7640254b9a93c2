package v4;

/** A report the transport encodes to JSON text (PayloadCodec) before sending it. */
public interface Payload {
}
