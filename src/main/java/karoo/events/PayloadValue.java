package karoo.events;

/**
 * Asks for the stream of one data type.
 */
public class PayloadValue extends payload.PayloadValue {

    public PayloadValue(String dataTypeId) {
        super(dataTypeId);
    }
}
