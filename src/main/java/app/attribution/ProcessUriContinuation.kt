/*
 * Holds a URI and passes it to the router's manager when process runs.
 */
package app.attribution

import android.net.Uri

internal class ProcessUriContinuation(
    private val router: AttributionManager,
    private val uri: Uri
) {
    suspend fun process() {
        router.manager.processUri(uri)
    }
}
