package datatype;

import android.content.Context;

import models.ViewConfig;
import stream.StreamContext;
import stream.StreamEmitter;

/**
 * A data type an extension adds to the ride screen: it streams values and draws its own view.
 */
public abstract class DataTypeBase {

    public final String extension;
    public final String typeId;

    public DataTypeBase(String extension, String typeId) {
        this.extension = extension;
        this.typeId = typeId;
    }

    /** The id the system knows this type by; it names the extension so ids stay unique. */
    public String getDataTypeId() {
        return "TYPE_EXT::" + extension + "::" + typeId;
    }

    public abstract void startStream(StreamEmitter emitter);

    public abstract void startView(Context context, ViewConfig config, StreamContext emitter);
}
