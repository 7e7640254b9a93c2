package app.handler;

/** The app's short notices over a view (see SnackbarHelper for the flags). */
public final class ToastHelper extends SnackbarHelper {
}
