package app.ui3;

/** Marks a screen that hosts dialogs and takes their results. */
public interface DialogCallback {
}
