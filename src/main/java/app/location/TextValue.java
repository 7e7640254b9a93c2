package app.location;

/** A text a filter matches against. */
public final class TextValue {
    public String text = "";
}
