/*
 * The states a ride can be in.
 */
package io.hammerhead.sdk.v0

enum class RideState {
    IDLE,
    RECORDING,
    PAUSED
}
