// Stand-in for the Karoo extension library's extension service (library not served here): the members the app overrides.
// Kotlin, because the app overrides its types property.
package io.hammerhead.karooext.extension

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.hammerhead.karooext.internal.Emitter
import io.hammerhead.karooext.models.FitEffect

/** An app's extension of the head unit, bound as a service. */
abstract class KarooExtension(val extension: String, val version: String) : Service() {
    /** The data types the extension offers. */
    open val types: List<Any>
        get() = emptyList()

    /** Called when a ride starts recording; the extension writes its FIT effects to emitter. None by default. */
    open fun startFit(emitter: Emitter<FitEffect>) {
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    /** In-process binding: the binder hands out the extension itself. */
    inner class LocalBinder : Binder() {
        val service: KarooExtension
            get() = this@KarooExtension
    }
}
