// Stand-in for the Karoo extension library's system connection (library not served here): the members the app calls.
// Kotlin, because the app's addConsumer<T> call needs a reified type.
package io.hammerhead.karooext

import android.content.Context
import io.hammerhead.karooext.extension.KarooExtension
import io.hammerhead.karooext.internal.Emitter
import io.hammerhead.karooext.models.FitEffect
import io.hammerhead.karooext.models.RideState
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * A connection to the head unit. There is no head unit here: a test or a run plays it with
 * [dispatch], which hands each event to the consumers of its type on every connected service, and
 * starts the FIT of an extension that connected when a ride starts recording.
 */
class KarooSystemService(private val context: Context) {
    private class Consumer(val id: String, val type: Class<*>, val onEvent: (Any) -> Unit)

    private val consumers = CopyOnWriteArrayList<Consumer>()
    private var fitStarted = false

    /** What the connected extension wrote to the FIT of the rides played so far. */
    val fitEffects: MutableList<FitEffect> = CopyOnWriteArrayList()

    var connected = false
        private set

    /** Connects to the in-process head unit at once; onConnection hears true. */
    fun connect(onConnection: (Boolean) -> Unit) {
        HEAD_UNIT.addIfAbsent(this)
        connected = true
        onConnection(true)
    }

    fun disconnect() {
        HEAD_UNIT.remove(this)
        connected = false
        consumers.clear()
    }

    /** Registers onEvent for events of type T; returns the consumer's id. */
    inline fun <reified T : Any> addConsumer(noinline onEvent: (T) -> Unit): String = addConsumer(T::class.java, onEvent)

    @PublishedApi
    internal fun <T : Any> addConsumer(type: Class<T>, onEvent: (T) -> Unit): String {
        val id = "consumer-" + NEXT_ID.incrementAndGet()
        @Suppress("UNCHECKED_CAST")
        consumers.add(Consumer(id, type, onEvent as (Any) -> Unit))
        return id
    }

    private fun deliver(event: Any) {
        if (event is RideState) {
            startFitOnRecording(event)
        }
        consumers.filter { it.type.isInstance(event) }.forEach { it.onEvent(event) }
    }

    /** A connected extension's FIT starts with the first Recording after Idle. */
    private fun startFitOnRecording(state: RideState) {
        when (state) {
            is RideState.Idle -> fitStarted = false
            is RideState.Recording -> if (!fitStarted) {
                fitStarted = true
                (context as? KarooExtension)?.startFit(Emitter { fitEffects.add(it) })
            }
            is RideState.Paused -> Unit
        }
    }

    companion object {
        private val HEAD_UNIT = CopyOnWriteArrayList<KarooSystemService>()
        private val NEXT_ID = AtomicInteger()

        /** Plays the head unit sending event to every connected service. */
        @JvmStatic
        fun dispatch(event: Any) {
            HEAD_UNIT.forEach { it.deliver(event) }
        }
    }
}
