// Stand-in for the Hammerhead SDK's value transformer (SDK not served here): the members the app uses.
// Kotlin, because it reports the Kotlin RideState of the app's tree.
package io.hammerhead.sdk.v0.datatype.transformer

import io.hammerhead.sdk.v0.RideLifecycleListener
import io.hammerhead.sdk.v0.RideState
import io.hammerhead.sdk.v0.SdkContext
import io.hammerhead.sdk.v0.datatype.Dependency

/**
 * Turns a data type's dependency values into its value. The head unit passes the ride's
 * lifecycle on, which keeps rideState current; overrides call super to keep it so.
 */
abstract class SdkTransformer(val context: SdkContext) : RideLifecycleListener {
    var rideState: RideState = RideState.IDLE
        private set

    abstract fun onDependencyChange(timeStamp: Long, dependencies: Map<Dependency, Double>): Double

    override fun onStart(): Boolean {
        rideState = RideState.RECORDING
        return false
    }

    override fun onResume(): Boolean {
        rideState = RideState.RECORDING
        return false
    }

    override fun onPause(): Boolean {
        rideState = RideState.PAUSED
        return false
    }

    override fun onEnd(): Boolean {
        rideState = RideState.IDLE
        return false
    }

    companion object {
        /** A value the field shows as missing. */
        const val MISSING_VALUE = Double.NaN
    }
}
