package app.cards;

/** An entry of the home feed. */
public abstract class Card {
}
