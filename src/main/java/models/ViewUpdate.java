package models;

/**
 * Asks the ride screen to redraw an extension's view.
 */
public class ViewUpdate {
}
