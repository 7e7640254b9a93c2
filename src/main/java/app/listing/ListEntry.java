package app.listing;

/** An entry of a list that keeps a fixed order. */
public class ListEntry {
}
