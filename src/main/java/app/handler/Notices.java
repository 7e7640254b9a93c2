package app.handler;

/** The app's message bar (see SnackbarHelper for the flags). */
public final class Notices extends SnackbarHelper {
}
