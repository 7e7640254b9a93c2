package karoo.events;

/**
 * Parameters of a Karoo event or effect.
 */
public abstract class SerializablePayload extends payload.SerializablePayload {
}
