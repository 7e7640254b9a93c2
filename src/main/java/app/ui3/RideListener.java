package app.ui3;

/** A screen of the home screen's bottom navigation: while one is on top the bottom bar shows. */
public interface RideListener {
}
