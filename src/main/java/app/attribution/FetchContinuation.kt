/*
 * Defers a suspending fetch to the router's manager until called.
 */
package app.attribution

internal class FetchContinuation(private val router: AttributionManager) {
    suspend fun fetch() = router.manager.fetch()
}
