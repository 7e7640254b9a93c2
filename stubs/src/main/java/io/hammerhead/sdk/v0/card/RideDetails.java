// Stand-in for the Hammerhead SDK's ride details (SDK not served here): the type a module's post-ride card is built from.
package io.hammerhead.sdk.v0.card;

/** The finished ride handed to Module.postRideCard; the app reads nothing from it. */
public final class RideDetails {
}
