package app.ui3;

/** Marks a screen that is a menu (settings and similar lists). */
public interface MenuScreen {
}
