// Stand-in for the Hammerhead SDK's data dependencies (SDK not served here): the values the app asks for.
package io.hammerhead.sdk.v0.datatype;

/** A ride value a data type's transformer is fed with. */
public enum Dependency {
    /** Watts. */
    POWER,
    /** Milliseconds of ride time. */
    RIDE_TIME
}
