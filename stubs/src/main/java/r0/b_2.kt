// Stand-in for the privacy-sandbox measurement manager (shrunk name): the suspend calls the app makes.
package r0

import android.net.Uri
import android.view.InputEvent

/** Attribution reporting: the API status, and sources and triggers registered by URI. */
abstract class b_2 {
    /** The measurement API's status (0 disabled, 1 enabled). */
    abstract suspend fun fetch(): Int

    /** Registers an attribution source from uri; event is the click that led to it, or null for a view. */
    abstract suspend fun processEvent(uri: Uri, event: InputEvent?)

    /** Registers a trigger from uri. */
    abstract suspend fun processUri(uri: Uri)
}
