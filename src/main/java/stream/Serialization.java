package stream;

import json.JsonFormat;

/**
 * The shared JSON format for messages to the Karoo system.
 */
public final class Serialization {

    public static final JsonFormat json = new JsonFormat();

    private Serialization() {
    }
}
