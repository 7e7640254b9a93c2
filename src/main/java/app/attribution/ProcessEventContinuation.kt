/*
 * Holds a URI and an optional input event, then passes both to the router's manager when process
 * runs.
 */
package app.attribution

import android.net.Uri
import android.view.InputEvent

internal class ProcessEventContinuation(
    private val router: AttributionManager,
    private val uri: Uri,
    private val event: InputEvent?
) {
    suspend fun process() {
        router.manager.processEvent(uri, event)
    }
}
