// Stand-in for the Karoo extension library's ride profile event (library not served here): the members the app reads.
package io.hammerhead.karooext.models

/** The ride profile the rider selected. */
data class RideProfile(val profile: Profile) {
    data class Profile(val indoor: Boolean)
}
