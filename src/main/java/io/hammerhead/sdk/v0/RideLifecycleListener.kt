/*
 * Ride event callbacks; each returns false unless overridden.
 */
package io.hammerhead.sdk.v0

interface RideLifecycleListener {
    fun onStart(): Boolean = false

    fun onLap(): Boolean = false

    fun onResume(): Boolean = false

    fun onPause(): Boolean = false

    fun onEnd(): Boolean = false
}
