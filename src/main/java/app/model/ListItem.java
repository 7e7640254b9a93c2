package app.model;

/** A row of a downloaded list (activities, sessions); rows are DateProviders, sorted by date. */
public interface ListItem {
}
