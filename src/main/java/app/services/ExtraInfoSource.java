package app.services;

import app.core.Component;

/** A second line of information for the home screen, found under KEY; the latest one is kept. */
public final class ExtraInfoSource implements Component {
    public static final String KEY = "extraInfo";
    private static volatile String extraText = "";

    public ExtraInfoSource(String text) {
        if (text != null) {
            extraText = text;
        }
    }

    public static String getExtraText() {
        return extraText;
    }
}
