// Stand-in for the Hammerhead SDK's post-ride card (SDK not served here): the type Module.postRideCard returns.
package io.hammerhead.sdk.v0.card;

/** A card shown after the ride; the app's module returns none. */
public abstract class PostRideCard {
}
