// Stand-in for the Karoo extension library's ride state (library not served here): the states the app tells apart.
// Kotlin, as its cases are objects the app names as values.
package io.hammerhead.karooext.models

sealed class RideState {
    object Idle : RideState()

    object Recording : RideState()

    /** auto: paused by auto-pause rather than by the rider. */
    data class Paused(val auto: Boolean) : RideState()
}
