// Stand-in for the Karoo extension library's emitter (library not served here): the type the app's extension receives.
package io.hammerhead.karooext.internal

/** Hands what an extension emits to the head unit. */
class Emitter<T>(private val sink: (T) -> Unit) {
    fun onNext(t: T) = sink(t)
}
