// Stand-in for the Karoo extension library's shared JSON format (library not served here): decodes the events its streams send.
package w5;

import S6.JsonFormat;
import x5.Message;
import x5.Reading;
import x5.Sample;

public final class Serialization {
    public static final JsonFormat format = new JsonFormat()
            .register(Reading.class, Reading::fromJson)
            .register(Sample.class, Sample::fromJson)
            .register(Message.class, Message::fromJson);

    private Serialization() {
    }
}
