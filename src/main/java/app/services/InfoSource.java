package app.services;

import app.core.Component;

/** The service's line of information for the home screen, found under KEY. */
public class InfoSource implements Component {
    public static final String KEY = "info";
    public final String text;

    public InfoSource(String text) {
        this.text = text;
    }

    /** The text; empty when none was given. */
    public final String getText() {
        return this.text == null ? "" : this.text;
    }
}
